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
import com.scwang.smart.refresh.layout.a.d_2;
import com.scwang.smart.refresh.layout.a.e;
import com.scwang.smart.refresh.layout.a.f;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.b;
import com.wifi.bjyg.fengniao.R;

/**
 * Header that plays the frame animation from R.drawable.loading. d starts the animation and n
 * stops it; the other callbacks do nothing.
 */
public class MHeader extends FrameLayout implements d_2 {
    private ImageView imageView;

    private AnimationDrawable animationDrawable;

    public MHeader(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        // The image sits centred at its own size with dp2px(15) above and below. The header's
        // height is the image height plus both margins.
        lp.topMargin = lp.bottomMargin = DensityUtils.dp2px(15.0F);
        addView(imageView,lp);
        // The background has to be set before it is read back. The cast needs R.drawable.loading
        // to inflate to an AnimationDrawable, or construction throws ClassCastException.
        imageView.setBackgroundResource(R.drawable.loading);
        animationDrawable = (AnimationDrawable) imageView.getBackground();
    }

    /**
     * The colours passed in are ignored; the header's look comes only from R.drawable.loading.
     */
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
    public b getSpinnerStyle() {
        return b.d;
    }

    @Override
    public void o(@NonNull e refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void q(@NonNull f layout, int height, int maxDragHeight) {

    }

    @Override
    public void p(@NonNull f layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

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
     * Starts the frame animation. Only n stops it again.
     */
    @Override
    public void d(boolean success, float percent, int offset, int headHeight, int extendHeight) {
        animationDrawable.start();
    }

    @Override
    public void e(@NonNull f layout, int height, int maxDragHeight) {

    }

    @Override
    public void b(float percent, int offset, int bottomHeight) {

    }

    @Override
    public boolean c() {
        return false;
    }

    /**
     * Stops the animation that d started, then returns 0.
     */
    @Override
    public int n(@NonNull f layout, boolean success) {
        animationDrawable.stop();
        return 0;
    }
}
