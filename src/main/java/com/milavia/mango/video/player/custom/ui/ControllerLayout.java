/*
 * Puts a cover, a loading indicator and a block of author, title, avatar and source over a short
 * video, inflated from a layout. Play-state changes alone move the cover and the loading
 * indicator. The info block is shown or hidden only by callers of showControls and hideControls.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.mango.video.R;
import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Over a short video: cover until it shows, a loading word, and the author, title and source. */
public class ControllerLayout extends FrameLayout implements IComponent {
    private final ImageView cover;
    private final View loading;
    private final View controls;

    public ControllerLayout(Context context) {
        super(context);
        // attachToRoot true puts the layout's views straight into this FrameLayout, so
        // findViewById works on it.
        LayoutInflater.from(context).inflate(R.layout.video_sdk_controller_layout, this, true);
        cover = findViewById(R.id.cover);
        loading = findViewById(R.id.loading);
        controls = findViewById(R.id.controls);
    }

    public void showControls() {
        controls.setVisibility(VISIBLE);
    }

    public void hideControls() {
        controls.setVisibility(GONE);
    }

    public void showLoadingIndicator() {
        loading.setVisibility(VISIBLE);
    }

    public void hideLoadingIndicator() {
        loading.setVisibility(GONE);
    }

    public void setCover(String url) {
        ImageLoader.load(cover, url, 0, 0);
    }

    /**
     * Title, author, avatar and source are looked up on each call rather than kept in fields.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setAuthor(String author) {
        ((TextView) findViewById(R.id.author)).setText(author);
    }

    public void setAvatar(String url) {
        ImageLoader.load(findViewById(R.id.avatar), url, 0, 0);
    }

    public void setSource(String source) {
        ((TextView) findViewById(R.id.source)).setText(source);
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
        // The cover goes once a frame can be on screen: playing, paused or buffered.
        boolean showing = playState == VideoPlayer.STATE_PLAYING || playState == VideoPlayer.STATE_PAUSED
                || playState == VideoPlayer.STATE_BUFFERED;
        cover.setVisibility(showing ? GONE : VISIBLE);
        // The loading indicator shows only while preparing or buffering and hides in every other
        // state.
        if (playState == VideoPlayer.STATE_PREPARING || playState == VideoPlayer.STATE_BUFFERING) {
            showLoadingIndicator();
        } else {
            hideLoadingIndicator();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
