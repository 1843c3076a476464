package com.welsatro.ad.sdk;

import android.app.Activity;
import android.content.Intent;

import com.welsatro.ad.listener.RewardAdShowListener;
import com.welsatro.ad.network.apirequest.entity.RewardLevelEntity;

/**
 * A loaded reward ad and its plan: showAd makes both current in AdSessionHolder and opens the
 * reward page, which reports to the listener set here.
 */
public class RewardAdSession {
    RewardAdShowListener listener;
    private final RewardLevelEntity entity;

    public RewardAdSession(RewardLevelEntity entity) {
        this.entity = entity;
    }

    public void setRewardAdListener(RewardAdShowListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        AdSessionHolder.getInstance().rewardLevelEntity = entity;
        AdSessionHolder.getInstance().session = this;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
