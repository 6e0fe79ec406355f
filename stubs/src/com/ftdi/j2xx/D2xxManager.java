/*
 * Stand-in for FTDI's d2xx USB serial library, which no registry serves: one attached device, DEVICE.
 */
package com.ftdi.j2xx;

import android.content.Context;

public class D2xxManager {

    public static final byte FT_BITMODE_RESET = 0;
    public static final byte FT_DATA_BITS_7 = 7;
    public static final byte FT_DATA_BITS_8 = 8;
    public static final byte FT_STOP_BITS_1 = 0;
    public static final byte FT_STOP_BITS_2 = 2;
    public static final byte FT_PARITY_NONE = 0;
    public static final byte FT_PARITY_ODD = 1;
    public static final byte FT_PARITY_EVEN = 2;
    public static final byte FT_PARITY_MARK = 3;
    public static final byte FT_PARITY_SPACE = 4;
    public static final short FT_FLOW_NONE = 0;
    public static final short FT_FLOW_RTS_CTS = 0x100;
    public static final short FT_FLOW_DTR_DSR = 0x200;
    public static final short FT_FLOW_XON_XOFF = 0x400;

    /** The device on the bus; what its owner puts in with receive() is what read() hands out. */
    public static final FT_Device DEVICE = new FT_Device();

    private static D2xxManager instance;

    public static class D2xxException extends Exception {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    public int createDeviceInfoList(Context context) {
        // Always one device, whether or not anything is attached; the real library counts the FTDI
        // devices it finds.
        return 1;
    }

    public FT_Device openByIndex(Context context, int index) {
        if (index != 0) {
            return null;
        }
        DEVICE.open();
        return DEVICE;
    }
}
