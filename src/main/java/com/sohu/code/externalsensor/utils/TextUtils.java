/*
 * A static null-or-empty check on any CharSequence; a string of spaces counts as not empty.
 */
package com.sohu.code.externalsensor.utils;

/**
 * String helpers that need no Android framework.
 */
public class TextUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
