/*
 * Full-page ad container for the reader that inflates R.layout.ad_novel_page_layout and shows
 * transparent logos on a white background.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

/**
 * 阅读模块 page 插页广告
 */
public class NovelPageAdContainerView extends BaseAdContainerView {

    public NovelPageAdContainerView(Context context) {
        super(context);
    }

    public NovelPageAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelPageAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        // The background is set after the base inflation, while the constructor runs, so it is in
        // place before any ad is shown.
        super.initViews(context);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_novel_page_layout;
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }
}
