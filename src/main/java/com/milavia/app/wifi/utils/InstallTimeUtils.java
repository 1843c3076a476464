package com.milavia.app.wifi.utils;

import android.content.pm.PackageManager;

import com.milavia.app.wifi.App;

public class InstallTimeUtils {

    /**
     * The time the app was first installed, in epoch milliseconds; 0 when it can't be read.
     */
    public static long getInstallTime() {
        App app = App.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
