/*
 * Scene ad container using R.layout.ad_scene_layout and transparent logos; it makes itself visible
 * each time it shows an ad.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.R;

/**
 * 场景原生自渲染广告
 */
public class SceneAdContainerView extends BaseAdContainerView {
    public SceneAdContainerView(Context context) {
        super(context);
    }

    public SceneAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_scene_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    @Override
    public void showAd(@NonNull FunNativeAd ad, AdCallback callback) {
        // Visibility is set before the base showAd, so a hidden view becomes visible before the ad
        // is bound and handed to ad.show.
        setVisibility(VISIBLE);
        super.showAd(ad, callback);
    }
}
