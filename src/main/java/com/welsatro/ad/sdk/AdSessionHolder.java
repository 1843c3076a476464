package com.welsatro.ad.sdk;

import com.welsatro.ad.network.apirequest.entity.RewardLevelEntity;

/**
 * Hands the reward plan being shown and its session (made current by RewardAdSession.showAd) to
 * the reward page.
 */
public class AdSessionHolder {
    private static final AdSessionHolder INSTANCE = new AdSessionHolder();

    public RewardLevelEntity rewardLevelEntity;
    public RewardAdSession session;

    public static AdSessionHolder getInstance() {
        return INSTANCE;
    }
}
