/*
 * Click handler for the splash skip button. It stops the countdown through the Disposable shared
 * in SplashSkipController, reports an "ad_skip" statistic and tells the listener the ad was
 * skipped and then completed.
 */
package com.welsatro.ad.sdk;

import android.view.View;

import com.welsatro.ad.listener.SplashAdListener;
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.statistics.AdStatistics;

public final class SkipClickListener implements View.OnClickListener {

    final SplashSkipController controller;
    final PreLoadEntity.PlanInfo planInfo;
    final SplashAdListener listener;

    public SkipClickListener(SplashSkipController controller, PreLoadEntity.PlanInfo planInfo, SplashAdListener listener) {
        this.controller = controller;
        this.planInfo = planInfo;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (controller.disposable != null) {
            // Disposing stops CountdownObserver.onComplete from firing later, so the listener gets
            // onAdComplete only once, from here.
            controller.disposable.dispose();
        }
        AdStatistics.report(planInfo.isRw, "view_material", "开屏图片跳过", "ad_skip", planInfo.getAd_type(), planInfo);
        listener.onAdSkip();
        listener.onAdComplete();
    }
}
