package com.welsatro.ad.listener;

/**
 * Events of a shown reward ad (RewardAdSession.showAd).
 */
public interface RewardAdShowListener {
    void onADShow();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onAdSkip();
}
