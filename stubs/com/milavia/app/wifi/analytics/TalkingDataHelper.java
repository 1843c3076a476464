package com.milavia.app.wifi.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (not served): page timing is only logged.
 */
public class TalkingDataHelper {
    private static final String TAG = "TalkingData";

    public static void pageStart(Context context, String pageName) {
        Log.d(TAG, "pageStart " + pageName);
    }

    public static void pageEnd(Context context, String pageName) {
        Log.d(TAG, "pageEnd " + pageName);
    }
}
