/*
 * Holds the plans of ads whose landing pages may be open, and turns app wake-ups and page loads
 * into AdStatistics reports. A caller stores a plan in the field for its ad type; StreamAdView
 * sets drawPlan just before it opens SWebViewActivity with web source "drawad". Each event method
 * then picks the stored plan by its adType string and passes that plan and its isRw flag to the
 * report. An event with no matching stored plan sends nothing.
 */
package com.welsatro.ad.sdk;

import com.welsatro.ad.network.apirequest.entity.PreLoadEntity;
import com.welsatro.ad.statistics.AdStatistics;

public class AdJumpTracker {

    //微信、支付宝参数埋点信息
    PreLoadEntity.PlanInfo rewardPlan;
    /**
     * Package-private so classes in this package assign them directly; each keeps its value until
     * it is overwritten or cleared.
     */
    PreLoadEntity.PlanInfo drawPlan;
    PreLoadEntity.PlanInfo splashPlan;

    private AdJumpTracker(){}

    private static AdJumpTracker instance;

    /**
     * Lazy singleton with double-checked locking: inside the class lock, the instance is built
     * only if it is still null.
     */
    public static AdJumpTracker getInstance(){
        if (instance == null) {
            synchronized (AdJumpTracker.class) {
                if (instance == null) {
                    instance = new AdJumpTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 唤醒微信
     * @param adType 广告类型
     */
    public void wakeUpWeixin(String adType){
        // Leaves early when neither plan is set; an adType other than "reward" or "drawad", such
        // as "splash", also reports nothing below.
        if (drawPlan == null && rewardPlan == null){
            return;
        }
        if ("reward".equals(adType) && rewardPlan != null){
            AdStatistics.report(rewardPlan.isRw, "view_wake_up",
                    "\u5524\u9192\u5fae\u4fe1",
                    "ad_wake_up_weixin",
                    "0", rewardPlan);
        } else if ("drawad".equals(adType) && drawPlan != null){
            AdStatistics.report(drawPlan.isRw, "view_wake_up",
                    "\u5524\u9192\u5fae\u4fe1",
                    "ad_wake_up_weixin",
                    "0", drawPlan);
        }

    }

    /**
     * H5唤醒app
     * @param link 唤醒链接
     * @param adType 广告类型
     */
    public void h5WakeUpApp(String link, String adType){
        if (drawPlan == null && rewardPlan == null){
            return;
        }
        // Same choice of plan as wakeUpWeixin, but reportWithLink also carries the link that woke
        // the app.
        if ("reward".equals(adType) && rewardPlan != null){
            AdStatistics.reportWithLink(rewardPlan.isRw, "view_wake_up",
                    "h5\u5524\u9192App",
                    "h5_wake_up_app",
                    "0", rewardPlan, link);
        } else if ("drawad".equals(adType) && drawPlan != null){
            AdStatistics.reportWithLink(drawPlan.isRw, "view_wake_up",
                    "h5\u5524\u9192App",
                    "h5_wake_up_app",
                    "0", drawPlan, link);
        }
    }

    /**
     * 唤醒支付宝
     * @param adType 广告类型
     */
    public void wakeUpAlipay(String adType){
        if (drawPlan == null && rewardPlan == null){
            return;
        }
        if ("reward".equals(adType) && rewardPlan != null){
            AdStatistics.report(rewardPlan.isRw, "view_wake_up",
                    "\u5524\u9192\u652f\u4ed8\u5b9d",
                    "ad_wake_up_alipay",
                    "0", rewardPlan);
        } else if ("drawad".equals(adType) && drawPlan != null){
            AdStatistics.report(drawPlan.isRw, "view_wake_up",
                    "\u5524\u9192\u652f\u4ed8\u5b9d",
                    "ad_wake_up_alipay",
                    "0", drawPlan);
        }
    }

    /**
     * 落地页加载成功上报
     * @param adType 广告类型
     */
    public void onLandingPageLoaded(String adType){
        // Needed because this method calls adType.equals directly; the wake methods put the
        // literal first, so they accept null.
        if (adType == null){
            return;
        }
        // Unlike the wake methods, the fifth argument is the plan's own ad type rather than "0",
        // and a stored splash plan is accepted too.
        if (drawPlan != null && adType.equals("drawad")){
            AdStatistics.report(drawPlan.isRw, "view_material",
                    "\u843d\u5730\u9875\u52a0\u8f7d\u6210\u529f",
                    "url_loading_success",
                    drawPlan.getAd_type(), drawPlan);
        }else if (rewardPlan != null && adType.equals("reward")){
            AdStatistics.report(rewardPlan.isRw, "view_material",
                    "\u843d\u5730\u9875\u52a0\u8f7d\u6210\u529f",
                    "url_loading_success",
                    rewardPlan.getAd_type(), rewardPlan);
        }
        else if (splashPlan != null && adType.equals("splash")){
            AdStatistics.report(splashPlan.isRw, "view_material",
                    "\u843d\u5730\u9875\u52a0\u8f7d\u6210\u529f",
                    "url_loading_success",
                    splashPlan.getAd_type(), splashPlan);
        }
    }

    /**
     * splashPlan is not reset here.
     */
    public void clearPlans() {
        drawPlan = null;
        rewardPlan = null;
    }
}
