/*
 * Turns the low six bits of byte 6 of an external sensor reading into six button flags, true where
 * the bit is set.
 */
package com.sohu.code.externalsensor.buttonsensor;

import com.sohu.code.externalsensor.ExternalSensorData;

/**
 * Button states decoded from the bit flags in byte 6 of the sensor data.
 */
public class ButtonSensorData {

    public boolean button1;
    public boolean button2;
    public boolean button3;
    public boolean button4;
    public boolean button5;
    public boolean button6;


    /**
     * Needs values to hold at least seven entries, or indexing throws.
     */
    public ButtonSensorData(ExternalSensorData data) {
        // Buttons 1 to 4 take bits 8, 4, 2, 1 in reverse, and buttons 5 and 6 take 16 and 32; a
        // byte of 41 (32+8+1) sets buttons 1, 4 and 6.
        this.button1 = (data.values[6] & 8) != 0;
        this.button2 = (data.values[6] & 4) != 0;
        this.button3 = (data.values[6] & 2) != 0;
        this.button4 = (data.values[6] & 1) != 0;
        this.button5 = (data.values[6] & 16) != 0;
        this.button6 = (data.values[6] & 32) != 0;
    }

}
