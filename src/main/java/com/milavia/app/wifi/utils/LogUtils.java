/*
 * Sends debug messages to the Android log under one shared tag.
 */
package com.milavia.app.wifi.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "wifi";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
