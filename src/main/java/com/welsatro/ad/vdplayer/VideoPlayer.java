/*
 * Wraps one IjkMediaPlayer and a surface view in a RelativeLayout. setUp records the URL and
 * attaches the player to a container. start resets the player, wires the three media callbacks and
 * prepares asynchronously, and the prepared callback begins playback. The prepared flag is shared
 * by start, resume, completion, error and stop, and decides whether playback can continue without
 * preparing again. A runnable on this view's queue reports the position each second and stops
 * rescheduling once playback halts.
 */
package com.welsatro.ad.vdplayer;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video URL with ijkplayer on an AspectRatioSurfaceView and tells its listeners about
 * start, pause, resume, stop, completion, errors and the position (once a second).
 */
public class VideoPlayer extends RelativeLayout implements SurfaceHolder.Callback {

    public interface OnPlayStateListener {
        void onStarted();

        void onPaused();

        void onResumed();

        void onStopped();

        void onCompleted();

        void onPlayError(PlayerError error);
    }

    public interface OnPlayEventListener {
        void onDataSource(String sources);
    }

    public interface OnGetCurrentPositionListener {
        void onProgress(long currentPosition, String cachePercent, long duration);
    }

    /**
     * Created with the view, so one native player serves every setUp and start on it.
     */
    public IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
    private final AspectRatioSurfaceView surfaceView;
    private OnPlayStateListener stateListener;
    private OnPlayEventListener eventListener;
    private OnGetCurrentPositionListener positionListener;
    private String url;
    private boolean prepared;
    private boolean completedAutoReset = true;
    private boolean resumeStatusBar = true;
    private boolean fullScreen;

    /**
     * Reports once, then reposts itself a second later only while playing. The cache percent is
     * always passed as 100.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (positionListener != null) {
                positionListener.onProgress(mediaPlayer.getCurrentPosition(), "100", mediaPlayer.getDuration());
            }
            if (mediaPlayer.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * onStarted is reported only here, after asynchronous preparation; start() on an already
     * prepared player continues without it.
     */
    private final IMediaPlayer.OnPreparedListener onPrepared = mp -> {
        prepared = true;
        mediaPlayer.start();
        post(progressTask);
        if (stateListener != null) {
            stateListener.onStarted();
        }
    };

    private final IMediaPlayer.OnCompletionListener onCompletion = mp -> {
        removeCallbacks(progressTask);
        // With auto reset on, completion stops the player and clears prepared, so the next start()
        // prepares the URL again. With it off, start() calls the native start directly.
        if (completedAutoReset) {
            mediaPlayer.stop();
            prepared = false;
        }
        if (stateListener != null) {
            stateListener.onCompleted();
        }
    };

    private final IMediaPlayer.OnErrorListener onError = (mp, what, extra) -> {
        prepared = false;
        if (stateListener != null) {
            stateListener.onPlayError(new PlayerError(what, extra));
        }
        return true;
    };

    public VideoPlayer(Context context) {
        super(context);
        surfaceView = new AspectRatioSurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(surfaceView, params);
    }

    public void setCompletedAutoReset(boolean autoReset) {
        completedAutoReset = autoReset;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        stateListener = listener;
    }

    public void setOnPlayEventListener(OnPlayEventListener listener) {
        eventListener = listener;
    }

    public void setOnGetCurrentPositionListener(OnGetCurrentPositionListener listener) {
        positionListener = listener;
    }

    /** Whether stop() shows the status bar again. */
    public void setResumeStatusBar(boolean resume) {
        resumeStatusBar = resume;
    }

    /** The AspectRatioSurfaceView mode (2: the size the parent gives). */
    public void setDisplayMode(int mode) {
        surfaceView.setAspectRatio(mode);
    }

    /** Full screen: the player fills the full-screen container given to setUp. */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /** 1 mutes, 0 restores the sound. */
    public void setPlayerMute(int mute) {
        float volume = mute == 1 ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    public void setUp(String url, FrameLayout container, FrameLayout fullScreenContainer) {
        this.url = url;
        // A view can have only one parent, so the player leaves any earlier container first; this
        // lets setUp move it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // fullScreen picks both the container and the size: match parent in the full-screen one,
        // wrap content in the other.
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        (fullScreen ? fullScreenContainer : container).addView(this, new FrameLayout.LayoutParams(size, size));
    }

    /** Prepares the video and plays it, or plays it on from where it stands. */
    public void start() {
        if (prepared) {
            mediaPlayer.start();
            post(progressTask);
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.setOnPreparedListener(onPrepared);
        mediaPlayer.setOnCompletionListener(onCompletion);
        mediaPlayer.setOnErrorListener(onError);
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            // A source that cannot be set goes through the same path as a native error: prepared
            // is cleared, onPlayError is reported, and preparation is not attempted.
            onError.onError(mediaPlayer, 1, -1004);
            return;
        }
        if (eventListener != null) {
            eventListener.onDataSource(url);
        }
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        // Called while not playing, this does nothing and reports nothing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            removeCallbacks(progressTask);
            if (stateListener != null) {
                stateListener.onPaused();
            }
        }
    }

    public void resume() {
        // Resume needs a prepared player, so it does nothing before preparation ends or after stop
        // or an error; start() is the way back then.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            post(progressTask);
            if (stateListener != null) {
                stateListener.onResumed();
            }
        }
    }

    public void stop() {
        removeCallbacks(progressTask);
        mediaPlayer.stop();
        prepared = false;
        // The window flag can be cleared only when the view's context is an Activity; any other
        // context skips this step.
        if (resumeStatusBar && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (stateListener != null) {
            stateListener.onStopped();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is attached when the surface is created and detached when it is destroyed, so
        // a started player has no display until surfaceCreated.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setDisplay(null);
    }
}
