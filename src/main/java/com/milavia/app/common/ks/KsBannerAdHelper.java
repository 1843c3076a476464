/*
 * Puts a native ad banner at the bottom of a Kuaishou SDK screen. It finds the SDK's related-video
 * list by resource id, adds the banner to that list's FrameLayout parent, and raises the list by
 * the banner's height. State is static: one banner view and one main-thread handler shared by
 * every call, so removeBanner clears both the view and all pending reloads. showBanner first
 * removes any earlier banner. It then runs a self-rescheduling task that retries every second
 * until an ad is available, and after that reposts itself at the configured refresh interval.
 */
package com.milavia.app.common.ks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.NativeAdCache;
import com.milavia.app.ad.view.KsBannerAdContainerView;
import com.milavia.app.common.CommonContext;
import com.milavia.app.common.utils.DimensionUtil;
import com.kwad.sdk.R;

public class KsBannerAdHelper {

    /**
     * Only one banner exists at a time; null means none is shown, and the next show builds a new
     * container.
     */
    private static KsBannerAdContainerView bannerView;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Matches the SDK's proxy activity by exact class name, so any other name returns false.
     */
    public static boolean isKsFragmentActivity(Activity activity) {
        return "com.kwad.sdk.api.proxy.app.BaseFragmentActivity$FragmentActivity7".equals(activity.getClass().getName());
    }

    public static void hideBanner(Activity activity) {
        removeBanner();
    }

    public static void showBanner(Activity activity) {
        removeBanner();
        try {
            // If the list is not found, relatedView is null and getParent throws; the catch below
            // swallows the error and no banner appears. The same happens if the parent is not a
            // FrameLayout.
            View relatedView = activity.findViewById(R.id.ksad_horizontal_detail_video_related_recycler_view);
            FrameLayout container = (FrameLayout) relatedView.getParent();
            // The first run happens right here on the caller's thread; later runs are posted to
            // the main-thread handler.
            new Runnable() {
                @Override
                public void run() {
                    FunNativeAd ad = NativeAdCache.get(CommonContext.getInstance().getConfig().getNativeSid()).getNativeAd(activity, CommonContext.getInstance().getConfig().getNativeHighPrioritySid());
                    if (ad != null) {
                        // The container is built once per banner. Later refreshes reuse it and
                        // only call showAd with the new ad.
                        if (bannerView == null) {
                            bannerView = new KsBannerAdContainerView(activity);
                            bannerView.findViewById(com.milavia.app.ad.R.id.ad_close).setOnClickListener(v -> {
                                // Closing undoes the margin added below, so the list again reaches
                                // the bottom of the screen, and then stops all reloads.
                                ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) relatedView.getLayoutParams());
                                layoutParams.bottomMargin = 0;
                                relatedView.setLayoutParams(layoutParams);
                                removeBanner();
                            });
                            bannerView.setVisibility(View.GONE);

                            // The same pixel height sizes the banner and becomes the list's bottom
                            // margin, so the banner does not cover the list.
                            int bannerHeight = DimensionUtil.dp2px(activity.getApplicationContext(), 84.0F);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                            lp.gravity = Gravity.BOTTOM;
                            container.addView(bannerView, lp);

                            ((ViewGroup.MarginLayoutParams) relatedView.getLayoutParams()).bottomMargin = bannerHeight;
                            // Setting the same params object again is what triggers a new layout
                            // after the margin change.
                            relatedView.setLayoutParams(relatedView.getLayoutParams());
                        }
                        bannerView.showAd(ad, new AdCallback() {
                            @Override
                            public void onShown(String adUnitId) {
                                Log.e("", "on show " + ad);
                            }
                        });
                        // Reload the banner periodically while a refresh interval is configured.
                        if (CommonContext.getInstance().getConfig().getBannerRefreshSeconds() > 0)
                            handler.postDelayed(this, CommonContext.getInstance().getConfig().getBannerRefreshSeconds() * 1000L);
                    } else {
                        // No ad is cached yet, so the task tries again in one second and keeps
                        // retrying until an ad arrives or removeBanner clears the handler.
                        handler.postDelayed(this, 1000);
                    }
                }
            }.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeBanner() {
        if (bannerView != null) {
            ViewParent parent = bannerView.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(bannerView);
            bannerView = null;
        }
        // Passing null drops every pending post on the shared handler, which stops both the retry
        // loop and the refresh loop. This runs even when no banner exists.
        handler.removeCallbacksAndMessages(null);
    }
}
