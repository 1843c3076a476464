/*
 * Video view for short clips that pairs a TinyVideoController with a ControllerLayout overlay. The
 * overlay carries the cover, title, author, avatar, source line and loading indicator. overlay and
 * controller stay null until initVideoView builds them, and the show, hide, bind and click methods
 * use them without checks. configurePlayer turns on caching and looping. start and resetPlayer
 * drive the underlying ExoPlayer directly around the base class's stop, release and prepare steps.
 */
package com.milavia.mango.video.player.custom.exo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.R;
import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.entity.Video;
import com.milavia.mango.video.util.VideoUtils;
import com.milavia.mango.video.videoplayer.core.RenderViewFactory;
import com.milavia.mango.video.player.custom.ui.ControllerLayout;
import com.milavia.mango.video.player.custom.ui.TinyVideoController;

/**
 * resetPlayer and start cast the player to ExoVideoPlayer, so any other player type throws
 * ClassCastException there.
 */
public class TinyVideoView extends BaseVideoView {
    private TinyVideoController controller;
    private ControllerLayout overlay;

    public TinyVideoView(Context context) {
        super(context);
    }

    public TinyVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TinyVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initVideoView() {
        super.initVideoView();

        this.setRenderViewFactory(RenderViewFactory.create());
        controller = new TinyVideoController(getContext());
        overlay = new ControllerLayout(getContext());
        // The overlay is attached to the controller before the controller is installed on the
        // view.
        controller.addOverlay(overlay);
        setVideoController(controller);
    }

    @Override
    protected void configurePlayer() {
        super.configurePlayer();
        // After the base configuration, every clip is cached and loops.
        setCacheEnabled(true);
        setLooping(true);
    }

    public void showControls() {
        overlay.showControls();
    }

    public void hideControls() {
        overlay.hideControls();
    }

    public void showLoading() {
        overlay.showLoadingIndicator();
    }

    public void resetPlayer() {
        stopPlayer();
        releaseVideo();
        clearSurface();
        // After stop, release and surface clear, the ExoPlayer is set not to play before prepare,
        // so the source reloads paused. Without this, the play-when-ready flag that initPlayer
        // sets would start playback.
        player.player.setPlayWhenReady(false);
        player.prepare();
    }

    public void hideLoading() {
        overlay.hideLoadingIndicator();
    }

    public void bindVideo(Video video) {
        overlay.setCover(video.cover);
        overlay.setTitle(video.title);
        overlay.setAuthor(video.getAuthor());
        overlay.setAvatar(video.getAvatar());
        // The source line is built from the whole video by VideoUtils rather than from a single
        // field.
        overlay.setSource(VideoUtils.buildSource(video));
    }

    @Override
    public void start() {
        stopPlayer();
        // Play-when-ready is set on the ExoPlayer before the base start, which undoes the paused
        // state left by resetPlayer.
        player.player.setPlayWhenReady(true);
        super.start();
    }

    public void setDoubleTapCallback(ResultCallback<MotionEvent> callback) {
        this.controller.setOnDoubleTapCallback(callback);
    }

    public void setOnUserClickListener(View.OnClickListener listener) {
        // The same listener serves the avatar and author views, so a tap on either is handled the
        // same way.
        overlay.findViewById(R.id.avatar).setOnClickListener(listener);
        overlay.findViewById(R.id.author).setOnClickListener(listener);
    }

}
