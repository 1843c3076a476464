/*
 * Native ad container for the video-play layout that only picks that layout and asks for the
 * transparent logo, leaving binding and display to BaseAdContainerView.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.milavia.app.ad.R;

public class VideoPlayAdContainerView extends BaseAdContainerView {
    public VideoPlayAdContainerView(Context context) {
        super(context);
    }

    public VideoPlayAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayAdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_video_play_layout;
    }
}
