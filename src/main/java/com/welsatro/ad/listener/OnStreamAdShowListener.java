/*
 * Receives the playback, click and exposure events of a bound StreamAdView, each as it happens.
 */
package com.welsatro.ad.listener;

import android.view.View;

/**
 * Events of a bound StreamAdView.
 */
public interface OnStreamAdShowListener {
    void onAdStartPlay();

    void onAdPausePlay();

    void onAdResumePlay();

    void onAdComplete();

    void onAdClick(View view);

    void onAdShow();
}
