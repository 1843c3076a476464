package com.welsatro.ad.sdk;

import android.app.Activity;
import android.content.Intent;

import com.welsatro.ad.listener.RewardAdShowListener;

/**
 * A loaded reward ad: showAd opens the reward page, which reports to the listener set here.
 */
public class RewardAdSession {
    RewardAdShowListener listener;

    public void setRewardAdListener(RewardAdShowListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
