/*
 * Parses text into numbers without ever throwing.
 */
package com.iflytek.common.util;

public class NumberUtils {
    /**
     * 0 for null or text that is not a whole number.
     */
    public static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
