/*
 * Shows a native ad in a compact layout with an entrance animation. Logo, icon, source and title
 * start 32 dp low and slide up over one second, and then the action button fades in over the next
 * second.
 */
package com.milavia.app.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.app.ad.R;

public class TinyAdContainerView extends BaseAdContainerView {
    /**
     * Built once, on the first showAd after the base class has bound the ad, then reused by every
     * later call and by the animator listener.
     */
    private View[] adViews;

    public TinyAdContainerView(@NonNull Context context) {
        super(context);
    }

    public TinyAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TinyAdContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean useTransparentLogo() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ad_tinny_layout;
    }

    @Override
    public void showAd(FunNativeAd ad, AdCallback callback) {
        super.showAd(ad, callback);
        if (adViews == null) {
            adViews = new View[]{logoView, iconView, sourceView, titleView};
        }

        // Offset in pixels. Halfway through the 1000 ms animation (fraction 0.5), each view sits
        // offset * 0.5 below its place, and it reaches 0 at the end.
        final int offset = AdHelper.dpToPx(getContext(), 32f);
        for (View view : adViews) {
            view.setTranslationY(offset);
        }
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (View view : adViews) {
                    view.setTranslationY(offset * (1 - fraction));
                }
            }
        });
        animator.start();
        // Set to 0 so the fade starts from nothing. The 1000 ms start delay makes it begin as the
        // slide ends, so it is fully visible 2000 ms after showAd.
        creativeButton.setAlpha(0);
        creativeButton.animate().alpha(1).setStartDelay(1000).setDuration(1000).start();
    }
}
