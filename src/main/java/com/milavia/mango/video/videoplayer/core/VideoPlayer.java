/*
 * A FrameLayout that plays a URL. It builds its engine lazily from factories read from
 * PlayerManager's config, places the render view at index 0 under the controller, and listens to
 * the engine. Every state change goes through setPlayState or setPlayerState, which store it and
 * tell the controller, then the listener. Callers set the url and controller, then call start;
 * release drops the engine so the next start builds a new one.
 */
package com.milavia.mango.video.videoplayer.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.player.custom.ui.VideoController;

/**
 * The video view: builds its engine through the configured PlayerFactory, shows frames on a
 * render view with the controller on top, and tells the controller and listener its states.
 */
public class VideoPlayer<P extends BasePlayer> extends FrameLayout implements BasePlayer.PlayerEventListener {
    /**
     * Play states kept in playState. Engine callbacks and the control methods move between them,
     * and the controller and listener receive each change.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 14;

    public interface VideoPlayerListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /**
     * Null before the first start and after release. Release also resets playState to idle, so a
     * paused state implies a live engine.
     */
    protected P player;
    private PlayerFactory<P> playerFactory;
    private RenderViewFactory renderViewFactory;
    private View renderView;
    private VideoController controller;
    private VideoPlayerListener listener;
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    /**
     * The parent the view left when entering full screen. exitFullScreen puts the view back there
     * and clears it.
     */
    private ViewGroup normalParent;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The factories are read here once, so later edits to the shared config reach this view
        // only through another initConfig call.
        initConfig();
    }

    /** Takes the engine and render view factories from PlayerManager's config. */
    @SuppressWarnings("unchecked")
    public void initConfig() {
        playerFactory = (PlayerFactory<P>) PlayerManager.getConfig().playerFactory;
        renderViewFactory = PlayerManager.getConfig().renderViewFactory;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoController(VideoController controller) {
        // The old controller leaves this view before the new one is stored; passing null just
        // removes it.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            // addView throws for a view that still has a parent, so a controller moved from
            // another player is detached first.
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayerEventListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /** Prepares and plays the url from idle, or goes on after a pause. */
    public void start() {
        if (playState == STATE_PAUSED) {
            player.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        // Preparing, prepared, playing and buffering states ignore start, so repeated calls do not
        // reload the source. Only idle, completed and error go on.
        if (playState != STATE_IDLE && playState != STATE_PLAYBACK_COMPLETED && playState != STATE_ERROR) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The engine is made once and reused after completion or error; only release clears it.
        if (player == null) {
            createPlayer();
        }
        player.setDataSource(url, null);
        player.prepare();
        player.start();
        // Afterwards onPrepared moves the state to prepared and the first-frame info moves it to
        // playing, e.g. idle → preparing → prepared → playing.
        setPlayState(STATE_PREPARING);
    }

    /** Builds the engine and its render view. */
    protected void createPlayer() {
        player = playerFactory.createPlayer(getContext());
        // The listener is set before initPlayer, so any event the engine raises during set-up
        // reaches this view.
        player.setPlayerEventListener(this);
        player.initPlayer();
        configurePlayer();
        renderView = renderViewFactory.createRenderView(getContext(), player);
        // Index 0 keeps the frames beneath the controller, which setVideoController appends above
        // every other child.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sets up a new engine before it plays. */
    protected void configurePlayer() {
    }

    public void setRenderViewFactory(RenderViewFactory renderViewFactory) {
        this.renderViewFactory = renderViewFactory;
    }

    public String getUrl() {
        return url;
    }

    public void pause() {
        // Acts only while isPlaying is true, so pausing an idle or paused player does nothing.
        if (isPlaying()) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && playState == STATE_PAUSED) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    /** Frees the engine and goes back to idle; the url and controller stay. */
    public void release() {
        if (player != null) {
            player.release();
            // Dropping the engine makes the next start build a new engine and render view.
            player = null;
        }
        if (renderView != null) {
            removeView(renderView);
            renderView = null;
        }
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        // This view's state and the engine must both agree. For example, buffering while the
        // engine reports not playing gives false.
        return player != null && (playState == STATE_PLAYING || playState == STATE_BUFFERING
                || playState == STATE_BUFFERED || playState == STATE_PREPARED || playState == STATE_PREPARING)
                && player.isPlaying();
    }

    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public int getCurrentPlayerState() {
        return playerState;
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    /** Moves the view onto the activity's content in landscape. */
    public void startFullScreen() {
        Activity activity = findActivity();
        // Needs an Activity in the context chain. Without one, or when already in full screen,
        // nothing changes.
        if (activity == null || isFullScreen()) {
            return;
        }
        // Saved so exitFullScreen can return the view here; null when the view had no parent.
        normalParent = (ViewGroup) getParent();
        if (normalParent != null) {
            normalParent.removeView(this);
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Forces landscape; exitFullScreen forces portrait rather than restoring the earlier
        // orientation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void exitFullScreen() {
        Activity activity = findActivity();
        if (!isFullScreen()) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // The view returns at the end of the parent with match-parent params, not its former
            // index or params. With no saved parent it stays detached but still switches to
            // normal.
            normalParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            normalParent = null;
        }
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setPlayerState(PLAYER_NORMAL);
    }

    /** A full-screen player leaves full screen: true when it took the back press. */
    public boolean handleBackPress() {
        if (isFullScreen()) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, e.g. a ContextThemeWrapper around the activity, until an
        // Activity appears. A base that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        if (listener != null) {
            listener.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) {
            controller.setPlayerState(state);
        }
        if (listener != null) {
            listener.onPlayerStateChanged(state);
        }
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Info 3 (first frame) → playing, 701 → buffering, 702 → buffered. 10001 rotates the
        // render view by extra degrees, and other codes are ignored.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            setPlayState(STATE_PLAYING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        } else if (what == 10001 && renderView != null) {
            renderView.setRotation(extra);
        }
    }

    @Override
    public void onCompletion() {
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onError() {
        // The engine is kept, so a later start reloads the url on it.
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // The render view fills the player whatever the size.
    }
}
