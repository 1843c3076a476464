package com.welsatro.ad;

import android.content.Context;

import com.welsatro.ad.network.utils.DebugFlags;

/**
 * The SDK's start-up state: the app context, whether the user accepted the agreement (device ids
 * are read only then) and the debug switch. Every load fails with 10001 until init has run.
 */
public class WelsatroAdSdk {
    public static boolean isInit;
    private static Context appContext;
    private static boolean agreeUserAgreement;

    public static void init(Context context, boolean agreeUserAgreement, boolean debug) {
        appContext = context.getApplicationContext();
        WelsatroAdSdk.agreeUserAgreement = agreeUserAgreement;
        DebugFlags.isDebugEnabled = debug;
        isInit = true;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isAgreeUserAgreement() {
        return agreeUserAgreement;
    }

    public static boolean isDebug() {
        return DebugFlags.isDebugEnabled;
    }
}
