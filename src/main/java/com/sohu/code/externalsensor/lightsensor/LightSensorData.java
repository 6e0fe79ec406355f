/*
 * Copies a light reading out of slot 6 of an external sensor sample.
 */
package com.sohu.code.externalsensor.lightsensor;

import com.sohu.code.externalsensor.ExternalSensorData;

public class LightSensorData {
    public int light;

    public LightSensorData(ExternalSensorData data) {
        light = data.values[6];
    }
}
