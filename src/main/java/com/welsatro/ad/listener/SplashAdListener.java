package com.welsatro.ad.listener;

/**
 * Events of AdLoader.loadSplashAd: a load error, the skip, and the end of the splash.
 */
public interface SplashAdListener {
    void onError(int code, String message);

    void onAdSkip();

    void onAdComplete();
}
