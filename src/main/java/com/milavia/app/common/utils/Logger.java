/*
 * Writes messages to logcat under one fixed tag, with log at info level and debug at debug level.
 */
package com.milavia.app.common.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "FunAdSdk";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
