/*
 * Callback for orientation updates, given as a quaternion plus acceleration, and for a sensor
 * failure.
 */
package com.sohu.code.externalsensor.rotationsensor;

public interface KSensorListener {
    void onSensorChanged(int sensorType, long timeStamp, float quaternion0,
                         float quaternion1, float quaternion2, float quaternion3,
                         float accX, float accY, float accZ);

    void onSensorErrorDetected();
}
