/*
 * Covers the player when a video ends and offers a replay or a skip to the next video. Completion
 * starts a countdown of COUNTDOWN seconds driven by one reposted Runnable. When it runs out the
 * view skips by itself. Any other play state stops the countdown and hides the view. The
 * ControllerCallback set by the owner hears the replay tap and every skip.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.util.DisplayUtils;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Shown when a video ends: replay, or the next video after a short countdown. */
public class CompleteView extends FrameLayout implements IComponent {
    /**
     * Seconds counted down before the automatic skip.
     */
    private static final int COUNTDOWN = 3;

    public interface ControllerCallback {
        void onRetryClick();

        void onSkip();
    }

    private final TextView nextButton;
    private ControllerCallback callback;
    private int secondsLeft;
    /**
     * One Runnable instance, so removeCallbacks can find and remove the pending tick.
     */
    private final Runnable tick = this::tick;

    public CompleteView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        TextView replay = button(R.string.video_replay);
        // Starts empty; its text is set from the countdown when a video completes.
        nextButton = button(0);
        row.addView(replay);
        row.addView(nextButton);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Replay cancels the countdown first, so no tick can skip while the video starts again.
        replay.setOnClickListener(v -> {
            stop();
            setVisibility(GONE);
            if (callback != null) {
                callback.onRetryClick();
            }
        });
        nextButton.setOnClickListener(v -> skip());
        setVisibility(GONE);
    }

    private TextView button(int text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        int pad = DisplayUtils.dp2px(12);
        view.setPadding(pad, pad, pad, pad);
        if (text != 0) {
            view.setText(text);
        }
        return view;
    }

    public void setOnCompleteListener(ControllerCallback callback) {
        this.callback = callback;
    }

    /** Holds the countdown, as when the screen goes to the background. */
    public void stop() {
        removeCallbacks(tick);
    }

    /** Goes on with a countdown held by stop(). */
    public void resume() {
        if (getVisibility() == VISIBLE && secondsLeft > 0) {
            // Removing before posting keeps a single tick chain; two chains would count twice a
            // second.
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        }
    }

    private void tick() {
        // From 3 the button reads 2 after one second and 1 after two; the third tick reaches 0 and
        // skips.
        secondsLeft--;
        if (secondsLeft <= 0) {
            skip();
        } else {
            nextButton.setText(getContext().getString(R.string.video_next_in, secondsLeft));
            postDelayed(tick, 1000);
        }
    }

    private void skip() {
        stop();
        // Zero keeps resume from restarting a countdown after a skip.
        secondsLeft = 0;
        setVisibility(GONE);
        if (callback != null) {
            callback.onSkip();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(VideoController controller) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoPlayer.STATE_PLAYBACK_COMPLETED) {
            setVisibility(VISIBLE);
            // Each completion restarts the count from the full value.
            secondsLeft = COUNTDOWN;
            nextButton.setText(getContext().getString(R.string.video_next_in, secondsLeft));
            removeCallbacks(tick);
            postDelayed(tick, 1000);
        } else {
            stop();
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
