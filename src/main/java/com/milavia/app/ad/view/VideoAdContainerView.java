/*
 * Native ad container for the video layout that only picks that layout and asks for the
 * transparent logo, while binding and display come from BaseAdContainerView.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

public class VideoAdContainerView extends BaseAdContainerView {
    public VideoAdContainerView(Context context) {
        super(context);
    }

    public VideoAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_video_layout;
    }
}
