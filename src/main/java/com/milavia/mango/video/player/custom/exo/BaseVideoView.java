package com.milavia.mango.video.player.custom.exo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.report.PlayReporter;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/**
 * A video page's player view on ExoPlayer: its engine is built at once, so a page can be prepared
 * ahead of being shown, and it may loop and cache what it plays. One name per action: setUrl,
 * start (from the video's start), pause, resume, stop, resetPlayer (TinyVideoView), release.
 */
public class BaseVideoView extends VideoPlayer<ExoVideoPlayer> {
    private boolean looping;
    private boolean cacheEnabled;
    private String videoId;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public BaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    protected void initVideoView() {
    }

    @Override
    protected void configurePlayer() {
        player.setLooping(looping);
        player.sourceFactory.setCacheEnabled(cacheEnabled);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        if (player != null) {
            player.sourceFactory.setCacheEnabled(cacheEnabled);
        }
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        if (player != null) {
            player.setDataSource(url, null);
        }
    }

    /** Stops the engine, building it first when there is none, and keeps the url's source. */
    protected void stopPlayer() {
        if (player == null) {
            createPlayer();
        } else {
            player.reset();
        }
        if (getUrl() != null) {
            player.setDataSource(getUrl(), null);
        }
    }

    /** The view goes back to idle, so start() prepares the video again. */
    protected void releaseVideo() {
        setPlayState(STATE_IDLE);
    }

    protected void clearSurface() {
        player.setSurface(null);
    }

    /** Stops what plays, e.g. when the page is bound to another video. */
    public void stop() {
        stopPlayer();
        releaseVideo();
    }

    /** A standard video's id: each start records it for the play report. */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Plays the page's video from its start. */
    @Override
    public void start() {
        if (videoId != null) {
            PlayReporter.recordVideo(videoId);
        }
        releaseVideo();
        super.start();
    }
}
