package com.qq.e.ads.nativ;

/**
 * Stand-in for Tencent GDT's native ad data (an ad network SDK that isn't served): whether it
 * advertises an app, the app's status code and its download progress.
 */
public interface NativeUnifiedADData {
    boolean isAppAd();

    int getAppStatus();

    int getProgress();
}
