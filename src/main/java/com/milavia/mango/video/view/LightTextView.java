/*
 * A text view whose paint carries a horizontal gradient (text color, white, text color) that an
 * endless animator slides across the text. onSizeChanged rebuilds the gradient and animator for
 * the new width. stop, hide and detaching from the window cancel the animator.
 */
package com.milavia.mango.video.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Loading text with a band of light sweeping across it until stop() or hide().
 */
public class LightTextView extends AppCompatTextView {
    private final Matrix matrix = new Matrix();
    private LinearGradient gradient;
    private ValueAnimator animator;

    public LightTextView(@NonNull Context context) {
        this(context, null);
    }

    public LightTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        stop();
        // A zero width or a view that is not visible gets no sweep. A later visibility change
        // alone does not start one.
        if (w <= 0 || getVisibility() != VISIBLE) {
            return;
        }
        int color = getCurrentTextColor();
        // The band starts one width to the left of the text. CLAMP extends the edge color, so
        // outside the band the text keeps its own color.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{color, Color.WHITE, color}, null,
                Shader.TileMode.CLAMP);
        getPaint().setShader(gradient);
        // Translating from 0 to 2w moves the band from fully left of the text to fully past its
        // right edge. For example, w=300 carries the -300..0 band to 300..600 every 1.5 s.
        animator = ValueAnimator.ofFloat(0, 2 * w);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            matrix.setTranslate((float) a.getAnimatedValue(), 0);
            gradient.setLocalMatrix(matrix);
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void hide() {
        setVisibility(GONE);
        stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
