/*
 * Logs an array's name and length, then each element with a 1-based index at error level; null or
 * empty arrays log nothing.
 */
package com.evrovan.speech.utils;

public class ArrayLogUtil {
    public static void printArray(String[] arr, String name) {
        if (arr == null || arr.length == 0) {
            return;
        }
        LogUtil.log(name + ", arr.length:" + arr.length);
        for (int i = 0; i < arr.length; i++) {
            LogUtil.loge(String.format("%d th element: %s", i+1, arr[i]));
        }
    }
}
