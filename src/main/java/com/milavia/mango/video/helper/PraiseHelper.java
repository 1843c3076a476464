/*
 * Shows a short floating image at a touch point. A 125dp image is added to the activity's decor
 * view, centred on the touch and tilted by a random angle. Over one second it drifts up while
 * growing and fading, and it removes itself when the animation ends.
 */
package com.milavia.mango.video.helper;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.util.VideoUtils;

public class PraiseHelper {
    public static void showPraiseAnimation(Activity activity, float touchX, float touchY) {
        ImageView animatedView = new ImageView(activity);
        animatedView.setImageResource(R.drawable.video_praise_red);
        // The cast requires the window's decor view to be a FrameLayout; any other view type
        // throws ClassCastException here.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();

        int size = DisplayUtils.dp2px(125f);

        rootView.addView(animatedView, size, size);

        // Subtracting half the size puts the image's centre on the touch point; with a size of
        // 300px and a touch at (500, 800), the view starts at (350, 650).
        animatedView.setX(touchX - size / 2f);
        animatedView.setY(touchY - size / 2f);
        animatedView.setRotation(VideoUtils.randomInt(60) - 30);

        // yBy moves the view relative to where it starts, so it rises by twice its own size.
        float targetY = -size * 2f;
        animatedView.animate()
                .yBy(targetY)
                .setDuration(1000)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .alpha(0f)
                .withEndAction(
                        () -> removeAnimatedView(rootView, animatedView)
                )
                .start();

    }

    /**
     * Runs from the animation's end action so the faded view does not stay attached to the decor
     * view.
     */
    private static void removeAnimatedView(FrameLayout rootView, ImageView animatedView) {
        rootView.removeView(animatedView);
    }
}
