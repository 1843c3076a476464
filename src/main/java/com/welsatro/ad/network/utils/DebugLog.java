package com.welsatro.ad.network.utils;

import android.util.Log;

/**
 * The SDK's log: debug and info lines only while DebugFlags.isDebugEnabled, warnings and errors
 * always.
 */
public final class DebugLog {
    public static void logDebug(String tag, String msg) {
        if (DebugFlags.isDebugEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (DebugFlags.isDebugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
