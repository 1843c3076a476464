/*
 * Plain banner style of the shared ad container: the base class inflates R.layout.ad_banner_layout
 * into this view, and when showAd picks a channel logo it uses the transparent variant.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

/**
 * 其他模块，通用广告布局
 */
public class BannerAdContainerView extends BaseAdContainerView {

    public BannerAdContainerView(Context context) {
        super(context);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_banner_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }
}
