package com.welsatro.ad.listener;

import com.welsatro.ad.sdk.StreamAdView;

/**
 * Result of AdLoader.loadStreamAd: one onAdLoaded per self plan.
 */
public interface StreamLoadListener {
    void onAdLoadFail(int code, String message);

    void onAdLoaded(StreamAdView streamAdView);
}
