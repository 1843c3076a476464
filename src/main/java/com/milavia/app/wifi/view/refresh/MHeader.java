/*
 * All three constructors run initView, which adds a centred ImageView, sets the loading drawable
 * as its background and keeps that background as the AnimationDrawable shared by onMoving and
 * onFinish. The cast happens in initView, so the resource must be an animation list, or
 * constructing the header fails with a ClassCastException. The layout uses this FrameLayout itself
 * as the header and shifts it with the content, keeping its height. The colour, state, release and
 * horizontal drag callbacks are empty.
 */
package com.milavia.app.wifi.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.app.wifi.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wifi.bjyg.fengniao.R;

/**
 * Header that plays the frame animation from R.drawable.loading. onMoving starts the animation and
 * onFinish stops it; the other callbacks do nothing.
 */
public class MHeader extends FrameLayout implements RefreshHeader {
    private ImageView imageView;

    /**
     * Set once in initView from the image's background; onMoving and onFinish both act on this one
     * instance.
     */
    private AnimationDrawable animationDrawable;

    public MHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        imageView = new ImageView(context);
        // WRAP_CONTENT lets the image take the intrinsic size of the animation frames.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // Adds 15 dp above and below the image, so the header's content is the frame height plus
        // 30 dp.
        lp.topMargin = lp.bottomMargin = DensityUtils.dp2px(15.0F);
        addView(imageView,lp);
        imageView.setBackgroundResource(R.drawable.loading);
        // This must follow setBackgroundResource, because getBackground returns the drawable that
        // call installed.
        animationDrawable = (AnimationDrawable) imageView.getBackground();
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    public MHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Starts the frame animation. Only onFinish stops it again.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
        // The layout calls onMoving over and over during a drag; AnimationDrawable.start does not
        // restart from the first frame while the animation is already running.
        animationDrawable.start();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offset, int bottomHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    /**
     * Stops the animation that onMoving started, then returns 0.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        animationDrawable.stop();
        return 0;
    }
}
