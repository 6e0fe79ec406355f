/*
 * Receives a timestamped orientation quaternion together with three acceleration values.
 */
package com.sohu.code.externalsensor.rotationsensor;

interface RotationSensorListener {
    void onRotationSensor(long timestamp, float qw, float qx, float qy, float qz, float accX, float accY, float accZ);
}
