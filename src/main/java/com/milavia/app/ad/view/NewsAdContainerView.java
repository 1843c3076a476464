/*
 * News-brief ad container using R.layout.ad_news_layout and opaque logos; it hides an empty source
 * line and shows a bottom spacer only for gdtNativeUnified ads.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.R;

/**
 * 简讯模块
 */
public class NewsAdContainerView extends BaseAdContainerView {

    public NewsAdContainerView(Context context) {
        super(context);
    }

    public NewsAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_news_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return false;
    }

    @Override
    protected void onAdTypeResolved(String adType) {
        super.onAdTypeResolved(adType);
        // The layout must contain bottom_space, because the result of findViewById is used without
        // a null check.
        findViewById(R.id.bottom_space).setVisibility("gdtNativeUnified".equals(adType) ? VISIBLE : GONE);
    }

    @Override
    protected void bindAdData(FunNativeAd ad) {
        super.bindAdData(ad);
        // Runs after the base has set the description, so an empty description hides the source
        // line, and a non-empty one shows it again when the view is reused.
        sourceView.setVisibility(TextUtils.isEmpty(sourceView.getText().toString()) ? GONE : VISIBLE);
    }
}
