/*
 * Reader banner ad container: the base class inflates R.layout.ad_novel_banner_layout into it and
 * picks the transparent variants of the channel logos.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

/**
 * Novel 阅读模块BannerAd
 */
public class NovelBannerAdContainerView extends BaseAdContainerView {

    public NovelBannerAdContainerView(Context context) {
        super(context);
    }

    public NovelBannerAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelBannerAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_novel_banner_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        // Returning true makes the base showAd use the transparent logo drawables.
        return true;
    }
}
