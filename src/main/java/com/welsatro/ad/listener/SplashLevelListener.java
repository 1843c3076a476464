/*
 * Receives the plan chosen for display, or an error code and message when none is chosen.
 */
package com.welsatro.ad.listener;

import com.welsatro.ad.network.apirequest.entity.SplashLevelEntity;

/**
 * Result of SplashAdManager's plan selection.
 */
public interface SplashLevelListener {
    void onSuccess(SplashLevelEntity entity);

    void onError(int code, String message);
}
