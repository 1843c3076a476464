/*
 * Receives the outcome of a reward load: a ready session, or an error code and message.
 */
package com.welsatro.ad.listener;

import com.welsatro.ad.sdk.RewardAdSession;

/**
 * Result of AdLoader.loadRewardAd.
 */
public interface AdRequestCallback {
    void onADLoad(RewardAdSession session);

    void onError(int code, String message);
}
