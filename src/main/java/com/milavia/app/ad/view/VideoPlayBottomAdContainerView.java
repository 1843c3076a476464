/*
 * Bottom ad container for the video-play screen that animates each ad change. The first ad, shown
 * while the view is GONE, is bound and grows from zero height. Later ads flip the view out to 90
 * degrees and back in.
 */
package com.milavia.app.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.R;

public class VideoPlayBottomAdContainerView extends BaseAdContainerView {

    public VideoPlayBottomAdContainerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs as the end action of the flip-out, so the new ad is bound while the view is edge-on and
     * the change stays hidden. A full swap takes about 2000 ms.
     */
    private void rotateAdIn(FunNativeAd ad, AdCallback callback) {
        super.showAd(ad, callback);
        setRotationX(-90);
        animate().rotationX(0).setDuration(1000).start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_video_play_bottom_layout;
    }

    @Override
    public void showAd(FunNativeAd ad, AdCallback callback) {
        // Only GONE counts as a first show, so an INVISIBLE view takes the flip path and stays
        // invisible.
        if (getVisibility() == GONE) {
            super.showAd(ad, callback);
            setScaleY(0.0f);
            setVisibility(VISIBLE);
            animate().scaleY(1.0f).start();
        } else {
            animate().rotationX(90).setDuration(1000).withEndAction(() -> {
                rotateAdIn(ad, callback);
            }).start();
        }
    }

    @Override
    protected boolean useTransparentLogo() {
        // Unlike the other three containers here, this one asks for the non-transparent logo.
        return false;
    }

    public VideoPlayBottomAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayBottomAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
