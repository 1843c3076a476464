package com.welsatro.ad.network.utils;

/**
 * The SDK's debug switch, set by WelsatroAdSdk.init.
 */
public final class DebugFlags {
    public static boolean isDebugEnabled;
}
