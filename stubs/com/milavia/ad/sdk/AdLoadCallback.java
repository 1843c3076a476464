package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: what an ad network adapter reports a load to.
 */
public interface AdLoadCallback {
    void onLoaded();

    void onError(int code, String message);
}
