/*
 * Forwards error and debug messages to Android Log; String.valueOf turns a null message into the
 * text "null".
 */
package com.garvoza.client.lib.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class XLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
