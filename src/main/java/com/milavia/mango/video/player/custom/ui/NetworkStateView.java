/*
 * A full-cover text view that appears only when the controller reports the error play state,
 * choosing its message by whether the device has a connection, and hides on every other state. A
 * tap hides it again and restarts the player reached through the controller given in attach, so
 * attach must have run before any tap.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.util.NetworkUtils;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Covers the player when it fails: tells whether the network is down and retries on a tap. */
public class NetworkStateView extends AppCompatTextView implements IComponent {
    private VideoController controller;

    public NetworkStateView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Black at about 80 percent opacity, so the failed video stays faintly visible behind the
        // message.
        setBackgroundColor(0xCC000000);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        setOnClickListener(v -> retry());
    }

    private void retry() {
        setVisibility(GONE);
        // The controller is set only in attach; a tap before that finds it null.
        VideoPlayer<?> player = controller.getPlayer();
        player.release();
        player.start();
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
        if (playState == VideoPlayer.STATE_ERROR) {
            // When connected, the failure is shown as a play error; with no connection, the
            // no-network text is shown instead.
            setText(NetworkUtils.isConnected(getContext()) ? R.string.video_play_error : R.string.video_no_network);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
