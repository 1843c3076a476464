/*
 * Drives the skip-button countdown of a splash ad from an RxJava stream of Long ticks. On
 * subscription it parks the Disposable in the shared SplashSkipController, so SkipClickListener
 * can stop the countdown. Each tick rewrites the skip label, and completion reports an
 * "ad_complete" statistic and tells the listener the ad finished.
 */
package com.welsatro.ad.sdk;

import com.welsatro.ad.listener.SplashAdListener;
import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.network.utils.DebugLog;
import com.welsatro.ad.statistics.AdStatistics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class CountdownObserver implements Observer {

    final SplashSkipController controller;
    final int seconds;
    final PreLoadEntity.PlanInfo planInfo;
    final SplashAdListener listener;

    public CountdownObserver(SplashSkipController controller, int seconds, PreLoadEntity.PlanInfo planInfo, SplashAdListener listener) {
        this.controller = controller;
        this.seconds = seconds;
        this.planInfo = planInfo;
        this.listener = listener;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Must be stored before a skip click can cancel the countdown; until then
        // controller.disposable stays null.
        controller.disposable = disposable;
    }

    @Override
    public final void onNext(Object t) {
        // Remaining seconds are seconds - tick - 1 for ticks counted from 0. With seconds = 5,
        // tick 0 shows "跳过4S" and tick 4 shows "跳过0S".
        Long aLong = (Long) t;
        DebugLog.logDebug("welsatro_ad", "aLong = " + aLong + ", 倒计时：" + (seconds - aLong - 1) + "S");
        controller.skipView.setText("跳过" + (seconds - aLong - 1) + "S");
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
        DebugLog.logDebug("welsatro_ad", "倒计时结束：onComplete()");
        AdStatistics.report(planInfo.isRw, "view_material", "开屏图片结束", "ad_complete", planInfo.getAd_type(), planInfo);
        listener.onAdComplete();
    }
}
