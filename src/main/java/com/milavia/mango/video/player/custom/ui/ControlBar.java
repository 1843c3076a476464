/*
 * Shows play/pause, time and a full-screen toggle at the player's bottom while a video plays,
 * pauses or buffers. The bar reaches the player through the controller that attach stores, so
 * attach must run before any tap or state change that shows the bar. A single Runnable refreshes
 * the time each second while the video plays. Play-state changes show, hide and relabel the bar.
 * Player-state changes relabel the full-screen button.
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
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Play/pause, position and full-screen switch along the player's bottom edge. */
public class ControlBar extends LinearLayout implements IComponent {

    /** Who owns the bar; it hears the player's states through the player's own listener. */
    public interface PlayerEventListener {
    }

    private final TextView playButton;
    private final TextView timeView;
    private final TextView fullScreenButton;
    private VideoController controller;
    private PlayerEventListener eventListener;
    /**
     * One Runnable instance, so removeCallbacks can cancel the pending refresh.
     */
    private final Runnable progress = this::updateProgress;

    public ControlBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        // A 40 dp strip pinned to the bottom of a FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(40), Gravity.BOTTOM));
        playButton = button(R.string.video_play);
        timeView = button(0);
        fullScreenButton = button(R.string.video_full_screen);
        addView(playButton);
        // Weight 1 with zero width gives the time all the room the two buttons leave.
        addView(timeView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(fullScreenButton);
        playButton.setOnClickListener(v -> togglePlay());
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        // Hidden until onPlayStateChanged gets a state that shows it.
        setVisibility(GONE);
    }

    private TextView button(int text) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        int pad = DisplayUtils.dp2px(8);
        view.setPadding(pad, 0, pad, 0);
        if (text != 0) {
            view.setText(text);
        }
        return view;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    private void togglePlay() {
        VideoPlayer<?> player = controller.getPlayer();
        // Only the paused state resumes; any other state, buffering included, pauses.
        if (player.getCurrentPlayState() == VideoPlayer.STATE_PAUSED) {
            player.resume();
        } else {
            player.pause();
        }
    }

    private void toggleFullScreen() {
        VideoPlayer<?> player = controller.getPlayer();
        if (player.isFullScreen()) {
            player.exitFullScreen();
        } else {
            player.startFullScreen();
        }
    }

    private void updateProgress() {
        VideoPlayer<?> player = controller.getPlayer();
        // Positions are in milliseconds and shown in seconds: 75000 of 180000 gives
        // formatDuration(75) and formatDuration(180). A negative duration is shown as 0.
        timeView.setText(VideoUtils.formatDuration(player.getCurrentPosition() / 1000) + " / "
                + VideoUtils.formatDuration(Math.max(0, player.getDuration()) / 1000));
        // Dropping a pending refresh first keeps one chain, even when a state change also calls
        // this.
        removeCallbacks(progress);
        // The chain ends when playback stops; the next showing state starts it again.
        if (player.isPlaying()) {
            postDelayed(progress, 1000);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(VideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Shown only while there is a video to control; idle, preparing, completed and error
        // states hide it.
        boolean shown = playState == VideoPlayer.STATE_PLAYING || playState == VideoPlayer.STATE_PAUSED
                || playState == VideoPlayer.STATE_BUFFERING || playState == VideoPlayer.STATE_BUFFERED;
        setVisibility(shown ? VISIBLE : GONE);
        // Paused offers play; every other state offers pause.
        playButton.setText(playState == VideoPlayer.STATE_PAUSED ? R.string.video_play : R.string.video_pause);
        if (shown) {
            updateProgress();
        } else {
            removeCallbacks(progress);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        fullScreenButton.setText(playerState == VideoPlayer.PLAYER_FULL_SCREEN
                ? R.string.video_exit_full_screen : R.string.video_full_screen);
    }
}
