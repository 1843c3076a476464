/*
 * Shows a pull-to-load footer made of one small indeterminate ProgressBar centred in a
 * FrameLayout. All three constructors pass straight to the FrameLayout constructor and then to
 * initView, which creates, tints and adds the spinner, so every instance has it. The refresh
 * layout uses this object itself as the footer view. Its drag, state and finish callbacks are
 * empty, so the spinner looks the same whenever the footer is on screen.
 */
package com.milavia.app.wifi.view.refresh;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.app.wifi.utils.DensityUtils;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.wifi.bjyg.fengniao.R;

public class MFooter extends FrameLayout implements RefreshFooter {
    private ProgressBar progressBar;

    public MFooter(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        progressBar = new ProgressBar(context);
        // The tint is applied only when the theme gives the bar an indeterminate drawable; SRC_IN
        // keeps that drawable's shape and alpha but paints it in color_primary.
        if(progressBar.getIndeterminateDrawable() != null){
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary), PorterDuff.Mode.SRC_IN);
        }
        // Width and height both come from DensityUtils.dp2px(20), and each margin below uses 10 in
        // the same units, so the spinner and its margins take 20 + 10 + 10 = 40 units of height
        // inside the footer.
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(20.0F),DensityUtils.dp2px(20.0F));
        lp.gravity = Gravity.CENTER;
        lp.topMargin = lp.bottomMargin = DensityUtils.dp2px(10.0F);
        this.addView(progressBar,lp);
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
        // With Translate the footer keeps its height and is shifted along with the content as the
        // list is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    public MFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {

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

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }
}
