package com.milavia.ad.sdk;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the mediation ad SDK: the app's side of a native ad bind, which takes the ad and
 * names the views that click through.
 */
public interface NativeAdBinder {
    void setNativeAd(FunNativeAd ad);

    List<View> getClickViews();
}
