package com.milavia.ad.sdk;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the mediation ad SDK's entry point (an ad service that isn't served): init, the
 * ad manager, the init state and the user id.
 */
public class g {
    private static boolean initialized;
    private static String userId;

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userId = androidId != null ? androidId : context.getPackageName();
        initialized = true;
    }

    public static AdManager b() {
        return AdManager.getInstance();
    }

    public static boolean i() {
        return initialized;
    }

    public static String d() {
        return userId;
    }
}
