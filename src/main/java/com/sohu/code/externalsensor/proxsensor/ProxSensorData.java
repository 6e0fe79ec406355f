/*
 * Copies a proximity reading out of slot 6 of an external sensor sample.
 */
package com.sohu.code.externalsensor.proxsensor;

import com.sohu.code.externalsensor.ExternalSensorData;

public class ProxSensorData {
    public int prox;

    public ProxSensorData(ExternalSensorData data) {
        prox = data.values[6];
    }
}
