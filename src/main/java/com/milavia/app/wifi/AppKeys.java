package com.milavia.app.wifi;

/**
 * Build-time SDK keys and credentials. This build carries none.
 */
public class AppKeys {
    public static final long sdkAppIdPrimary = 0;
    public static final long sdkAppIdSecondary = 0;
    public static final String[] sdkCredentials = new String[0];
}
