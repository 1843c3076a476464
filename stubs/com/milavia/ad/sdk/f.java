package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: the load listener. a reports the sid loaded; onError reports
 * the sid that failed.
 */
public interface f {
    void a(String sid);

    void onError(String sid);
}
