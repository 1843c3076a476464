package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: its process-wide settings.
 */
public class AdSdkSettings {
    private static final AdSdkSettings INSTANCE = new AdSdkSettings();

    public boolean videoSoundEnabled;

    public static AdSdkSettings getInstance() {
        return INSTANCE;
    }
}
