/*
 * Holds one gyro and acceleration sample. The full constructor turns raw external readings into
 * signed, scaled values, remaps the axes for the device orientation and subtracts the gyro bias.
 */
package com.sohu.code.externalsensor.rotationsensor;

import com.sohu.code.externalsensor.ExternalSensorData;

public class RotationSensorData {
    public float gyroX;
    public float gyroY;
    public float gyroZ;

    public float accelX;
    public float accelY;
    public float accelZ;

    public RotationSensorData() {}

    public RotationSensorData(float gyroX, float gyroY, float gyroZ) {
        this.gyroX = gyroX;
        this.gyroY = gyroY;
        this.gyroZ = gyroZ;
    }

    public RotationSensorData(ExternalSensorData data, float gxoffset,
                              float gyoffset, float gzoffset, float axoffset,
                              float ayoffset, float azoffset) {
        // Raw words arrive unsigned, so any value above 32768 is shifted negative, for example
        // 65000 becomes 65000 - 65535 = -535. A value of exactly 32768 stays positive.
        int accX = (data.values[0] > 32768) ? data.values[0] - 65535 : data.values[0];
        int accY = (data.values[1] > 32768) ? data.values[1] - 65535 : data.values[1];
        int accZ = (data.values[2] > 32768) ? data.values[2] - 65535 : data.values[2];
        int gX = (data.values[3] > 32768) ? data.values[3] - 65535 : data.values[3];
        int gY = (data.values[4] > 32768) ? data.values[4] - 65535 : data.values[4];
        int gZ = (data.values[5] > 32768) ? data.values[5] - 65535 : data.values[5];

        // gyroscope raw value scale factor
        float g = 0.0010647244F;
        // Each device code maps the raw axes and signs onto X, Y and Z differently. A code other
        // than 0, 1 or 2 leaves every field at zero.
        switch (data.device) {
            case 0:
                // A raw reading of ±32768 scales to ±19.6, so 16384 gives 9.8.
                accelZ = -accX / 32768.0F * 19.6F;
                accelY = -accZ / 32768.0F * 19.6F;
                accelX = accY / 32768.0F * 19.6F;
                gyroZ = -gX * g - gzoffset;
                gyroY = -gZ * g - gyoffset;
                gyroX = gY * g - gxoffset;
                break;
            case 1:
                accelY = accX / 32768.0F * 19.6F;
                accelX = accY / 32768.0F * 19.6F;
                accelZ = -accZ / 32768.0F * 19.6F;
                gyroY = gX * g - gyoffset;
                gyroX = gY * g - gxoffset;
                gyroZ = -gZ * g - gzoffset;
                break;
            case 2:
                accelX = -accX / 32768.0F * 19.6F;
                accelZ = -accY / 32768.0F * 19.6F;
                accelY = -accZ / 32768.0F * 19.6F;
                gyroX = -gX * g - gxoffset;
                gyroZ = -gY * g - gzoffset;
                gyroY = -gZ * g - gyoffset;
                break;
        }
    }
}
