/*
 * Exit-screen ad container using R.layout.ad_exit_layout and transparent logos; unlike the base,
 * it also shows a logo for gdtNativeUnified ads.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

/**
 * Exit模块
 */
public class ExitAdContainerView extends BaseAdContainerView {

    public ExitAdContainerView(Context context) {
        super(context);
    }

    public ExitAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExitAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_exit_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    @Override
    protected void onAdTypeResolved(String adType) {
        super.onAdTypeResolved(adType);
        // The base hides the logo for gdtNativeUnified ads because it sets a logo id of 0 for
        // them. Here the module's own drawable is set and shown instead, the transparent one
        // because useTransparentLogo returns true.
        if ("gdtNativeUnified".equals(adType)) {
            this.logoView.setVisibility(VISIBLE);
            this.logoView.setImageResource(useTransparentLogo() ? R.drawable.ad_gdt_ad_logo_transparent : R.drawable.ad_gdt_ad_logo);
        }
    }
}
