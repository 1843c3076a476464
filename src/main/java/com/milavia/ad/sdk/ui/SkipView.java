/*
 * Counts down whole seconds in a child text view, then swaps it for a close button that carries
 * the stored click listener. Attaching to a window looks up both children by id and posts the
 * countdown runnable to the view's message queue. Detaching cancels it and leaves countDownSeconds
 * at whatever remains, so a later attach resumes from there.
 */
package com.milavia.ad.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.ad.sdk.R;

public class SkipView extends FrameLayout {
    public ImageView closeButton;
    public TextView countDownText;
    /**
     * Seconds still to show. The runnable reads and decrements this on each tick, and a value of
     * zero or less goes straight to the close button.
     */
    public int countDownSeconds = 0;
    public View.OnClickListener closeListener;

    public SkipView(@NonNull Context context) {
        super(context);
    }

    public SkipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout must hold children with these ids, since the runnable uses both views without
        // null checks.
        if (countDownText == null) {
            countDownText = findViewById(R.id.count_down_text);
        }
        if (closeButton == null) {
            closeButton = findViewById(R.id.close_button);
        }
        post(countDownRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(countDownRunnable);
    }

    public void setDownCountTimeSecond(int downCountSecond) {
        this.countDownSeconds = downCountSecond;
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        this.closeListener = listener;
    }

    /**
     * For countDownSeconds 3 this shows 3s, 2s and 1s about one second apart, then the close
     * button. The listener is read only at that final tick, so setOnCloseClickListener must run
     * before then.
     */
    public final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDownSeconds > 0) {
                SkipView.this.countDownText.setVisibility(View.VISIBLE);
                SkipView.this.closeButton.setVisibility(View.GONE);
                SkipView.this.countDownText.setText(countDownSeconds + "s");
                --countDownSeconds;
                postDelayed(this, 1000);
            } else {
                SkipView.this.countDownText.setVisibility(View.GONE);
                SkipView.this.closeButton.setVisibility(View.VISIBLE);
                SkipView.this.closeButton.setOnClickListener(SkipView.this.closeListener);
            }
        }
    };
}
