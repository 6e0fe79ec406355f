/*
 * Chooses between the phone's rotation-vector sensor and an external sensor fed through a native
 * handle, and forwards orientation to up to two KSensorListener slots. Internal events are rotated
 * into a fixed frame and forwarded only while mCurrentSensor is INTERNAL. External samples go
 * through addSensorData, which first averages a calibration batch for the bias and then removes
 * single-sample gyro spikes before passing data to native code. A KSensorTask timer polls
 * update(). Success calls dispatchData, which switches to the external source and polls every 2
 * ms. Repeated failure calls dispatchFailure, which falls back to internal and 500 ms polling.
 * start must run before close, which cancels mTimer.
 */
package com.sohu.code.externalsensor.rotationsensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.sohu.code.externalsensor.ExternalSensorData;

import java.util.Timer;

public class RotationSensorManager implements SensorEventListener {

    private int mCurrentSensor = SensorType.INTERNAL;

    /**
     * Both constant quaternions have two components of magnitude √0.5, so each is a unit
     * quaternion for a 90-degree rotation.
     */
    private static final VRQuaternion COORDINATE_QUATERNION = new VRQuaternion(Math.sqrt(0.5), 0, 0, -Math.sqrt(0.5));

    private static final VRQuaternion OFFSET_QUATERNION = new VRQuaternion(Math.sqrt(0.5), 0, Math.sqrt(0.5), 0);

    /**
     * Number of external samples summed before the bias offsets are fixed.
     */
    private static final int adjustSampleCount = 2000;

    /**
     * Precomputed so that each internal reading q becomes C⁻¹·O·q·C with only two multiplications
     * per event.
     */
    private static final VRQuaternion CONSTANT_EXPRESSION =
            COORDINATE_QUATERNION.getInverse().multiply(OFFSET_QUATERNION);

    private SensorManager mInternalSensorManager;
    private Sensor mInternalSensor;

    /**
     * Native handle from ctor, shared by every native call and released in close.
     */
    private final long mNativePointer;

    private Timer mTimer;

    /**
     * True while the timer polls at 2 ms; it decides whether a rate change needs a new timer.
     */
    private boolean mConnected;
    /**
     * Failure reports since the last successful dispatch; it is reset by dispatchData.
     */
    private int errorNum;

    private KSensorListener kSensorListener;
    private KSensorListener kSensorListener2;

    /**
     * The last two samples are kept so the middle one can be checked against both neighbours
     * before it is sent.
     */
    private RotationSensorData lastRotationSensorData;
    private RotationSensorData lastlastRotationSensorData;

    private boolean isAdjusted;
    private float gxoffsetAll, gyoffsetAll, gzoffsetAll;
    private float gxoffset, gyoffset, gzoffset;
    private float axoffsetAll, ayoffsetAll, azoffsetAll;
    private float axoffset, ayoffset, azoffset;
    private int Adjustedcounter;

    /**
     * Spike threshold in the gyro's scaled units.
     */
    private float r;

    private float delay;

    private static final int DEFAULT_SENSOR = SensorType.INTERNAL;

    private abstract static class SensorType {
        public static final int INTERNAL = 0;
        public static final int KSENSOR = 1;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Internal readings are dropped once external data has been dispatched, until
        // mCurrentSensor is set back to INTERNAL when the external sensor is lost.
        if (mCurrentSensor != DEFAULT_SENSOR) {
            return;
        }
        float qw, qx, qy, qz;

        qx = event.values[0];
        qy = event.values[1];
        qz = event.values[2];

        // Before API 18 the rotation vector may carry only x, y and z, so w is rebuilt from them.
        if (Build.VERSION.SDK_INT < 18) {
            qw = getQuaternionW(event.values[0], event.values[1], event.values[2]);
        } else {
            qw = event.values[3];
        }

        VRQuaternion sensorQuaternion = new VRQuaternion(qw, qx, qy, qz);

        VRQuaternion rotationQuaternion = CONSTANT_EXPRESSION.multiply(sensorQuaternion).multiply(COORDINATE_QUATERNION);

        if (kSensorListener != null) {
            kSensorListener.onSensorChanged(SensorType.INTERNAL, System.currentTimeMillis(),
                    (float) rotationQuaternion.getQ0(),
                    (float) rotationQuaternion.getQ1(),
                    (float) rotationQuaternion.getQ2(),
                    (float) rotationQuaternion.getQ3(),
                    0, 0, 0);
        }

        if (kSensorListener2 != null) {
            kSensorListener2.onSensorChanged(SensorType.INTERNAL, System.currentTimeMillis(),
                    (float) rotationQuaternion.getQ0(),
                    (float) rotationQuaternion.getQ1(),
                    (float) rotationQuaternion.getQ2(),
                    (float) rotationQuaternion.getQ3(),
                    0, 0, 0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    /**
     * The native handle exists from construction onward. The game rotation vector is preferred,
     * and if neither sensor exists mInternalSensor is null.
     */
    public RotationSensorManager(Context context) {
        mConnected = false;
        mNativePointer = NativeSensorUtils.ctor();
        errorNum = 0;

        isAdjusted = false;
        gxoffset = gyoffset = gzoffset = 0;

        axoffsetAll = ayoffsetAll = azoffsetAll = 0;
        axoffset = ayoffset = azoffset = 0;
        Adjustedcounter = 0;
        r = (float) 0.1;

        // init internal sensor
        mInternalSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (mInternalSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
            mInternalSensor = mInternalSensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        } else {
            mInternalSensor = mInternalSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
    }
    /**
     * Polling starts at 500 ms while disconnected and at 2 ms if already connected; dispatchData
     * and dispatchFailure switch the rate later.
     */
    public void start() {
        mInternalSensorManager.registerListener(this,
                mInternalSensor,
                SensorManager.SENSOR_DELAY_FASTEST);

        if (mConnected) {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new KSensorTask(this), 0, 2);
        } else {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new KSensorTask(this), 0, 500);
        }
    }

    /**
     * Throws if start was never called, because mTimer is still null.
     */
    public void close() {
        mTimer.cancel();
        mTimer.purge();
        NativeSensorUtils.close(mNativePointer);
        mInternalSensorManager.unregisterListener(this);
    }

    /**
     * The vector part is sin(θ/2) times the axis, so w = cos(asin(|v|)) = √(1 - |v|²). For
     * example, |v| = 0.6 gives 0.8. A length above 1 yields NaN.
     */
    private float getQuaternionW(float q1, float q2, float q3) {
        return (float) Math.cos(Math.asin(Math.sqrt(q1 * q1 + q2 * q2 + q3 * q3)));
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * The first 2000 samples only build the bias sums, the next one sets the offsets and is
     * discarded, and later samples are filtered and sent one step late.
     */
    public void addSensorData(ExternalSensorData data) {
        RotationSensorData rotationSensorData = new RotationSensorData(data,
                gxoffset,
                gyoffset,
                gzoffset,
                axoffset,
                ayoffset,
                azoffset);

        // Offsets are still zero here, so the sums hold raw converted values.
        if(isAdjusted == false) {
            if (Adjustedcounter < adjustSampleCount) {
                gxoffsetAll += rotationSensorData.gyroX;
                gyoffsetAll += rotationSensorData.gyroY;
                gzoffsetAll += rotationSensorData.gyroZ;
                axoffsetAll += rotationSensorData.accelX;
                ayoffsetAll += rotationSensorData.accelY;
                azoffsetAll += rotationSensorData.accelZ;
                Adjustedcounter += 1;
            } else {
                // For example, gxoffsetAll = 2.0 gives an offset of 0.001, subtracted from every
                // later gyroX. The acceleration offsets are computed the same way.
                gxoffset = gxoffsetAll / adjustSampleCount;
                gyoffset = gyoffsetAll / adjustSampleCount;
                gzoffset = gzoffsetAll / adjustSampleCount;
                axoffset = axoffsetAll / adjustSampleCount;
                ayoffset = ayoffsetAll / adjustSampleCount;
                azoffset = azoffsetAll / adjustSampleCount;
                isAdjusted = true;
            }
        } else {
            // A middle value more than r above both neighbours, or more than r below both, is
            // replaced by the older one. For example, 0.0, 0.5, 0.05 with r = 0.1 turns 0.5 into
            // 0.0. Accelerations are not filtered.
            if (lastRotationSensorData != null && lastlastRotationSensorData != null) {
                //////////////////////////////////////outlier//////////////////////////////////////////
                if (lastRotationSensorData.gyroX - lastlastRotationSensorData.gyroX > r &&
                        lastRotationSensorData.gyroX - rotationSensorData.gyroX > r) {
                    lastRotationSensorData.gyroX = lastlastRotationSensorData.gyroX;
                }else if (lastRotationSensorData.gyroX - lastlastRotationSensorData.gyroX < -r &&
                        lastRotationSensorData.gyroX - rotationSensorData.gyroX < -r) {
                    lastRotationSensorData.gyroX = lastlastRotationSensorData.gyroX;
                }
                if (lastRotationSensorData.gyroY - lastlastRotationSensorData.gyroY > r &&
                        lastRotationSensorData.gyroY - rotationSensorData.gyroY > r) {
                    lastRotationSensorData.gyroY = lastlastRotationSensorData.gyroY;
                }else if (lastRotationSensorData.gyroY - lastlastRotationSensorData.gyroY < -r &&
                        lastRotationSensorData.gyroY - rotationSensorData.gyroY < -r) {
                    lastRotationSensorData.gyroY = lastlastRotationSensorData.gyroY;
                }
                if (lastRotationSensorData.gyroZ - lastlastRotationSensorData.gyroZ > r &&
                        lastRotationSensorData.gyroZ - rotationSensorData.gyroZ > r) {
                    lastRotationSensorData.gyroZ = lastlastRotationSensorData.gyroZ;
                }else if (lastRotationSensorData.gyroZ - lastlastRotationSensorData.gyroZ < -r &&
                        lastRotationSensorData.gyroZ - rotationSensorData.gyroZ < -r) {
                    lastRotationSensorData.gyroZ = lastlastRotationSensorData.gyroZ;
                }

                //////////////////////////////////////outlier//////////////////////////////////////////
                NativeSensorUtils.setSensorData(mNativePointer, System.currentTimeMillis(),
                        lastRotationSensorData.accelX,
                        lastRotationSensorData.accelY,
                        lastRotationSensorData.accelZ,
                        lastRotationSensorData.gyroX,
                        lastRotationSensorData.gyroY,
                        lastRotationSensorData.gyroZ,
                        delay);
            }
            // The first two calibrated samples only fill the history and are not sent.
            lastlastRotationSensorData = lastRotationSensorData;
            lastRotationSensorData = rotationSensorData;
        }
    }

    /**
     * Each slot holds one listener; registering again replaces it, and null clears it.
     */
    public void registerListener(KSensorListener listener) {
        kSensorListener = listener;
    }

    public void registerListener2(KSensorListener listener) {
        kSensorListener2 = listener;
    }

    public boolean update() {
        return NativeSensorUtils.update(mNativePointer);
    }

    /**
     * Runs on the timer thread. Setting KSENSOR silences onSensorChanged, and data is read in the
     * listener order: quaternion w, x, y, z, then acceleration x, y, z.
     */
    void dispatchData() {
        mCurrentSensor = SensorType.KSENSOR;
        
        float[] data = NativeSensorUtils.getData(mNativePointer);

        if (kSensorListener != null) {
            kSensorListener.onSensorChanged(SensorType.KSENSOR, NativeSensorUtils.getTimeStamp(mNativePointer),
                    data[0], data[1], data[2], data[3], data[4], data[5], data[6]);
        }

        if (kSensorListener2 != null) {
            kSensorListener2.onSensorChanged(SensorType.KSENSOR, NativeSensorUtils.getTimeStamp(mNativePointer), data[0], data[1], data[2], data[3],
                    data[4], data[5], data[6]);
        }

        // On the first success the 500 ms timer is replaced by a 2 ms one, cancelled from inside
        // its own running task.
        if (!mConnected) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new KSensorTask(this), 0, 2);
        }
        mConnected = true;
        errorNum = 0;
    }

    /**
     * KSensorTask calls this once per ten misses, and errorNum must exceed 10, so the fallback
     * fires on the 12th call, that is 120 misses in a row, or about 240 ms at 2 ms polling.
     */
    void dispatchFailure() {
        if (errorNum > 10) {
            if (kSensorListener != null) {
                kSensorListener.onSensorErrorDetected();
            }

            if (kSensorListener2 != null) {
                kSensorListener2.onSensorErrorDetected();
            }

            if (mConnected) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = new Timer();
                mTimer.scheduleAtFixedRate(new KSensorTask(this), 0, 500);
            }
            mConnected = false;
            // Returning to INTERNAL lets onSensorChanged forward internal readings again.
            mCurrentSensor = SensorType.INTERNAL;
            errorNum = 0;
        } else {
            errorNum += 1;
        }
    }

    /**
     * Passes the three values to native code unchanged.
     */
    public void setPredick(final int n, final int multiple, final int alpha){
        NativeSensorUtils.setPredick(mNativePointer, n, multiple, alpha);
    }
}
