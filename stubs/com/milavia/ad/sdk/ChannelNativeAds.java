package com.milavia.ad.sdk;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Stand-in for the mediation ad SDK: the ad network's own object behind a native ad (at most one
 * is set), and the GDT app-status listener the app sets on it, told the GDT ad's current status.
 */
public class ChannelNativeAds {
    public NativeUnifiedADData gdtNativeUnified;
    public TTNativeAd csjNative;
    public KsNativeAd ksNative;
    public Object baiduFeed;
    public Object baiduNativeCpu;

    public interface AppStatusListener {
        void onAppStatusChanged(NativeUnifiedADData ad);
    }

    public void setAppStatusListener(AppStatusListener listener) {
        if (gdtNativeUnified != null) {
            listener.onAppStatusChanged(gdtNativeUnified);
        }
    }
}
