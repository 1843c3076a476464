package com.milavia.ad.sdk;

/**
 * Stand-in for the mediation ad SDK: the load listener that ignores both results.
 */
public class k implements f {
    @Override
    public void a(String sid) {
    }

    @Override
    public void onError(String sid) {
    }
}
