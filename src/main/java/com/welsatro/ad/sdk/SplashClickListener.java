/*
 * Click handler for the splash image. When a landing URL exists it saves the plan on the shared
 * AdJumpTracker and opens SWebViewActivity with that URL and the source "splash". Every click
 * reports a "start_screen_click_self" statistic.
 */
package com.welsatro.ad.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.statistics.AdStatistics;

public final class SplashClickListener implements View.OnClickListener {

    final PreLoadEntity.PlanInfo planInfo;
    final FrameLayout container;
    final String url;

    public SplashClickListener(SplashSkipController controller, String url, PreLoadEntity.PlanInfo planInfo, FrameLayout container) {
        this.url = url;
        this.planInfo = planInfo;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(url)) {
            // Set before the activity starts, so it is already there when the new screen opens.
            AdJumpTracker.getInstance().splashPlan = planInfo;
            Intent intent = new Intent(container.getContext(), SWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("web_source", "splash");
            container.getContext().startActivity(intent);
        }
        // Reported even when url is empty and nothing opens.
        AdStatistics.report(planInfo.isRw, "click_material", "自营开屏图片点击", "start_screen_click_self", planInfo.getAd_type(), planInfo);
    }
}
