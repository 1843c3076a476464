package com.milavia.ad.sdk;

import ad.sdk.mediation.core.PendingAdRegistry;
import ad.sdk.mediation.core.PendingAdShower;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.ad.sdk.ui.SkipView;

/**
 * Stand-in for the mediation ad SDK's full-screen ad screen: shows the placeholder ad of a
 * container-less showAd under SkipView's countdown, then its close button; it also ends on its own
 * a few seconds after the countdown. Leaving reports the ad closed and finished. A loader plug-in's
 * queued ad (extra_stk) is shown by that loader instead.
 */
public class FunAdActivity extends Activity {
    public static final String EXTRA_SID = "extra_sid";
    public static final String EXTRA_TIME_DOWN_COUNT_TO_CLOSE = "extra_time_down_count_to_close";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable end;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SkipView skipView = new SkipView(this);
        TextView countDown = new TextView(this);
        countDown.setId(R.id.count_down_text);
        countDown.setTextColor(Color.WHITE);
        countDown.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        countDown.setPadding(24, 12, 24, 12);
        ImageView close = new ImageView(this);
        close.setId(R.id.close_button);
        close.setImageResource(R.drawable.ad_sdk_close);
        close.setVisibility(View.GONE);
        skipView.addView(countDown);
        skipView.addView(close);
        int seconds = getIntent().getIntExtra(EXTRA_TIME_DOWN_COUNT_TO_CLOSE, AdManager.FULL_SCREEN_SECONDS);
        skipView.setDownCountTimeSecond(seconds);
        skipView.setOnCloseClickListener(v -> finish());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(32, 32, 32, 32);
        root.addView(skipView, params);
        setContentView(root);
        // A loader plug-in's queued ad (QueuedDrawAdapter) comes with its registry key instead.
        PendingAdShower shower;
        synchronized (PendingAdRegistry.getInstance().pendingShowers) {
            shower = PendingAdRegistry.getInstance().pendingShowers.remove(getIntent().getIntExtra("extra_stk", 0));
        }
        if (shower != null) {
            shower.showNextPending(this, container);
            return;
        }
        String sid = getIntent().getStringExtra(EXTRA_SID);
        e listener = AdManager.getInstance().takeFullScreenListener(sid);
        if (listener == null) {
            finish();
            return;
        }
        end = AdManager.getInstance().render(this, container, sid, listener, false);
        handler.postDelayed(this::finish, (seconds + AdManager.FULL_SCREEN_SECONDS) * 1000L);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (end != null) {
            end.run();
        }
        super.onDestroy();
    }
}
