/*
 * Static entry points into the rotationsensor native library, which work on a handle returned by
 * ctor. RotationSensorManager creates one handle and passes it to every other call, and close
 * releases it. Loading happens once, when the class is first used.
 */
package com.sohu.code.externalsensor.rotationsensor;

public class NativeSensorUtils {
    static {
        System.loadLibrary("rotationsensor");
    }

    public static native long ctor();

    public static native void close(long handler);

    public static native void setSensorData(long handler, long timeStamp, float accX, float accY, float accZ,
                                            float gyroX, float gyroY, float gyroZ, float delay);

    public static native boolean update(long handler);

    public static native long getTimeStamp(long handler);

    public static native float[] getData(long handler);

    public static native void setPredick(long handler, int option, int param1, int param2);
}
