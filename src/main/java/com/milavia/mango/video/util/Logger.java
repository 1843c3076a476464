/*
 * Writes debug-level messages to the Android log under the fixed VideoSdk tag or a caller's tag.
 */
package com.milavia.mango.video.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "VideoSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
