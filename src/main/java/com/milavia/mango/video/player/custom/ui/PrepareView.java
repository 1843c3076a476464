/*
 * A full-size layer that stacks a cropped cover image, a title line at the top and a centered
 * state label. init must run before setCover, setTitle, showLock or any state change, because the
 * child views are created only there. While the player is preparing or prepared, the label shows a
 * preparing word; at idle it shows a play word; in every other state the layer is gone. showLock
 * reuses the same label as a tap target that reports true to the caller, and the next play-state
 * change removes that handler.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Cover, title and a loading word before the video shows; also the lock prompt of a locked video. */
public class PrepareView extends FrameLayout implements IComponent {
    private ImageView coverView;
    private TextView titleView;
    private TextView stateView;

    public PrepareView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init() {
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        stateView = new TextView(getContext());
        stateView.setTextColor(Color.WHITE);
        stateView.setBackgroundColor(0x99000000);
        // These are raw pixels, not dp, so the label's padding looks different from one screen
        // density to another.
        stateView.setPadding(24, 12, 24, 12);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCover(String url) {
        // Zero for both sizes loads the image at the view's own size; an empty URL just sets the
        // placeholder.
        ImageLoader.load(coverView, url, 0, 0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** Shows the lock word; a tap on it asks to unlock. */
    public void showLock(ResultCallback<Boolean> callback) {
        // This makes the layer visible again even if an earlier state change had hidden it.
        setVisibility(VISIBLE);
        stateView.setText(R.string.video_unlock_prompt);
        stateView.setOnClickListener(v -> callback.onResult(true));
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
        // Clears any lock tap target set by showLock, so once the state moves on, a tap on the
        // label does nothing.
        stateView.setOnClickListener(null);
        if (playState == VideoPlayer.STATE_PREPARING || playState == VideoPlayer.STATE_PREPARED) {
            setVisibility(VISIBLE);
            stateView.setText(R.string.video_preparing);
        } else {
            // For example, idle leaves the layer visible with the play text, while playing hides
            // it; the preparing text set in that case is never seen.
            setVisibility(playState == VideoPlayer.STATE_IDLE ? VISIBLE : GONE);
            stateView.setText(playState == VideoPlayer.STATE_IDLE ? R.string.video_play : R.string.video_preparing);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
