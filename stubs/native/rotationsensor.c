/*
 * Stand-in for the native library rotationsensor, which can't be had: keeps the newest sample,
 * turns the gyro into an orientation quaternion and hands it back (NativeSensorUtils).
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>

struct sensor {
    pthread_mutex_t lock;
    double q[4];           /* orientation, w x y z */
    float acc[3];
    jlong ts;              /* newest sample's time stamp, ms */
    int samples;
    int fresh;             /* a sample came since the last update */
    int closed;
    float out[7];          /* what update took for getData: w x y z, then acc */
    jlong out_ts;
};

#define S(h) ((struct sensor *) (intptr_t) (h))
#define FN(name) Java_com_sohu_code_externalsensor_rotationsensor_NativeSensorUtils_##name

JNIEXPORT jlong JNICALL FN(ctor)(JNIEnv *env, jclass cls) {
    struct sensor *s = calloc(1, sizeof(struct sensor));
    pthread_mutex_init(&s->lock, NULL);
    s->q[0] = 1;
    return (jlong) (intptr_t) s;
}

/* Kept, not freed: a poll that the cancelled timer is still running may come after close. */
JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jclass cls, jlong h) {
    pthread_mutex_lock(&S(h)->lock);
    S(h)->closed = 1;
    pthread_mutex_unlock(&S(h)->lock);
}

/* Turns the orientation by the gyro rates (rad/s, body axes) over the time since the last sample. */
JNIEXPORT void JNICALL FN(setSensorData)(JNIEnv *env, jclass cls, jlong h, jlong ts,
        jfloat ax, jfloat ay, jfloat az, jfloat gx, jfloat gy, jfloat gz, jfloat delay) {
    /* delay would feed the prediction, which this stand-in leaves out */
    struct sensor *s = S(h);
    pthread_mutex_lock(&s->lock);
    double dt = s->samples > 0 ? (ts - s->ts) / 1000.0 : 0;
    double rate = sqrt(gx * gx + gy * gy + gz * gz);
    if (rate > 0 && dt > 0) {
        double half = rate * dt / 2, k = sin(half) / rate;
        double d[4] = {cos(half), gx * k, gy * k, gz * k};
        double *q = s->q;
        double r[4] = {
            q[0] * d[0] - q[1] * d[1] - q[2] * d[2] - q[3] * d[3],
            q[0] * d[1] + q[1] * d[0] + q[2] * d[3] - q[3] * d[2],
            q[0] * d[2] - q[1] * d[3] + q[2] * d[0] + q[3] * d[1],
            q[0] * d[3] + q[1] * d[2] - q[2] * d[1] + q[3] * d[0]};
        double n = sqrt(r[0] * r[0] + r[1] * r[1] + r[2] * r[2] + r[3] * r[3]);
        for (int i = 0; i < 4; i++) {
            q[i] = r[i] / n;
        }
    }
    s->acc[0] = ax;
    s->acc[1] = ay;
    s->acc[2] = az;
    s->ts = ts;
    s->samples++;
    s->fresh = 1;
    pthread_mutex_unlock(&s->lock);
}

/* True when a sample came since the last call; getData and getTimeStamp then give it. */
JNIEXPORT jboolean JNICALL FN(update)(JNIEnv *env, jclass cls, jlong h) {
    struct sensor *s = S(h);
    pthread_mutex_lock(&s->lock);
    int fresh = s->fresh && !s->closed;
    if (fresh) {
        for (int i = 0; i < 4; i++) {
            s->out[i] = (float) s->q[i];
        }
        for (int i = 0; i < 3; i++) {
            s->out[4 + i] = s->acc[i];
        }
        s->out_ts = s->ts;
        s->fresh = 0;
    }
    pthread_mutex_unlock(&s->lock);
    return fresh ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL FN(getTimeStamp)(JNIEnv *env, jclass cls, jlong h) {
    return S(h)->out_ts;
}

JNIEXPORT jfloatArray JNICALL FN(getData)(JNIEnv *env, jclass cls, jlong h) {
    jfloatArray data = (*env)->NewFloatArray(env, 7);
    (*env)->SetFloatArrayRegion(env, data, 0, 7, S(h)->out);
    return data;
}

/* Prediction settings: this stand-in predicts nothing, as it hands back the newest orientation. */
JNIEXPORT void JNICALL FN(setPredick)(JNIEnv *env, jclass cls, jlong h, jint option, jint param1, jint param2) {
}
