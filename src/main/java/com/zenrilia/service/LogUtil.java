/*
 * Logging for the service layer and the keyboard, through android.util.Log.
 */
package com.zenrilia.service;

import android.util.Log;

public final class LogUtil {

    /**
     * A static helper class, so it has no instances.
     */
    private LogUtil() {
    }

    /**
     * Each method passes the tag and message unchanged to the matching Log level: d for debug, i
     * for info, w for warning, e for error.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
