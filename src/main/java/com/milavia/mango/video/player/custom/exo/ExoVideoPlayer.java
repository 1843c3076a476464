/*
 * Adapts ExoPlayer's SimpleExoPlayer to the BasePlayer interface. It turns Player.Listener and
 * media-source callbacks into the listener's MediaPlayer-style calls: onPrepared, onInfo,
 * onCompletion and onError. The expected order is setDataSource, which builds mediaSource through
 * ExoSourceFactory, then initPlayer, which builds the player, then prepare. reset keeps the player
 * for reuse while release drops it. Setters for renderers, track selector, load control and speed
 * store values that initPlayer and prepare apply later.
 */
package com.milavia.mango.video.player.custom.exo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.milavia.mango.video.videoplayer.core.BasePlayer;
import com.milavia.mango.video.videoplayer.core.PlayerManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.Map;

/**
 * prepare() sets prepared. While it is set, onPlayerStateChanged ignores state changes, the source
 * listener may report onPrepared, and onRenderedFirstFrame reports info 3 once and clears it.
 */
public class ExoVideoPlayer extends BasePlayer implements Player.Listener {

    /**
     * Null before initPlayer and after release. Most methods return early or report defaults while
     * it is null.
     */
    public SimpleExoPlayer player;
    /**
     * Set when a buffering state is forwarded, so the next ready state reports the end of
     * buffering once.
     */
    private boolean buffering;
    protected MediaSource mediaSource;
    /**
     * Kept even while no player exists, so prepare can apply a speed chosen earlier. Null means
     * speed 1.
     */
    private PlaybackParameters playbackParams;
    /**
     * Last state forwarded by onPlayerStateChanged, paired with playWhenReady to drop repeated
     * callbacks. Both are set back to idle and false by reset and release.
     */
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady = false;
    // set while the media source is being prepared
    private boolean prepared;
    protected ExoSourceFactory sourceFactory;
    protected Context appContext;
    private TrackSelector trackSelector;
    private RenderersFactory renderersFactory;
    private LoadControl loadControl;

    public ExoVideoPlayer(Context context) {
        // Only the application context is retained for building the player later.
        this.appContext = context.getApplicationContext();
        this.sourceFactory = ExoSourceFactory.create(context);
    }

    @Override
    public long getNetworkSpeed() {
        // Always reports 0; no throughput is measured here.
        return 0;
    }

    @Override
    public void release() {
        // The listener is detached before the release, so no callbacks arrive afterwards. All
        // state is then cleared, including speed, and the next use needs initPlayer again.
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
        }
        prepared = false;
        buffering = false;
        playbackState = Player.STATE_IDLE;
        playWhenReady = false;
        playbackParams = null;
    }

    @Override
    public void onRenderedFirstFrame() {
        if (listener != null) {
            // Fires only once per prepare. Clearing prepared lets onPlayerStateChanged start forwarding state
            // changes.
            if (prepared) {
                listener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                prepared = false;
            }
        }
    }

    @Override
    public void reset() {
        // Stops and empties the player but keeps the instance, unlike release. Speed and
        // mediaSource survive, so prepare can run again. State is cleared only when a player
        // exists.
        if (player != null) {
            player.stop();
            player.clearMediaItems();
            player.setVideoSurface(null);
            prepared = false;
            buffering = false;
            playbackState = Player.STATE_IDLE;
            playWhenReady = false;
        }
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(true);
    }

    public void setLoadControl(LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    public void setRenderersFactory(RenderersFactory renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    public void setMediaSource(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setTrackSelector(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void setPlayWhenReady() {
        // Has no null check, so it may be called only after initPlayer has built the player.
        player.setPlayWhenReady(true);
    }

    @Override
    public int getCurrentWindow() {
        return player == null ? 0 : player.getCurrentMediaItemIndex();
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        if (listener != null) {
            listener.onVideoSizeChanged(videoSize.width, videoSize.height);
            // Rotation is passed through onInfo under code 10001 only when it is positive, after
            // the size itself has been reported.
            if (videoSize.unappliedRotationDegrees > 0) {
                listener.onInfo(10001, videoSize.unappliedRotationDegrees);
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The speed is stored first, so a speed set before initPlayer is applied later by prepare.
        playbackParams = new PlaybackParameters(speed);
        if (player != null) {
            player.setPlaybackParameters(playbackParams);
        }
    }

    @Override
    public void setVolume(float v1, float v2) {
        if (player != null) {
            // The two channel volumes are averaged into ExoPlayer's single volume: 1.0 and 0.0
            // give 0.5.
            player.setVolume((v1 + v2) / 2);
        }
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        player.seekTo(time);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        mediaSource = sourceFactory.createMediaSource(path, headers);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (player != null) {
            player.setRepeatMode(isLooping ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return 0;
        }
        // ExoPlayer returns C.TIME_UNSET while the duration is unknown, and that value is passed
        // through as is.
        return player.getDuration();
    }

    @Override
    public float getSpeed() {
        if (playbackParams != null) {
            return playbackParams.speed;
        }
        return 1f;
    }

    @Override
    public void initPlayer() {
        // Any component not supplied through a setter gets a default. The default is stored, so a
        // later initPlayer after release reuses it.
        Context context = appContext;
        RenderersFactory renderersFactory = this.renderersFactory;
        if (renderersFactory == null) {
            renderersFactory = new DefaultRenderersFactory(context);
            this.renderersFactory = renderersFactory;
        }
        TrackSelector trackSelector = this.trackSelector;
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(appContext);
            this.trackSelector = trackSelector;
        }
        LoadControl loadControl = this.loadControl;
        if (loadControl == null) {
            loadControl = new DefaultLoadControl();
            this.loadControl = loadControl;
        }
        DefaultBandwidthMeter bm = DefaultBandwidthMeter.getSingletonInstance(appContext);
        // The player is bound to the calling thread's looper, or to the main looper if that thread
        // has none. Its calls and callbacks belong to that thread.
        Looper looper = Util.getCurrentOrMainLooper();
        Clock clock = Clock.DEFAULT;
        DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector(clock);
        SimpleExoPlayer.Builder builder =
                new SimpleExoPlayer.Builder(
                        context,
                        renderersFactory,
                        trackSelector,
                        new DefaultMediaSourceFactory(context),
                        loadControl,
                        bm,
                        analyticsCollector)
                        .setLooper(looper)
                        .setUseLazyPreparation(true)
                        .setClock(clock);
        player = builder.build();
        // Play-when-ready is set before any source exists, so playback begins on its own once
        // prepare has loaded enough.
        setPlayWhenReady();
        // EventLogger is added only when the config flag is on and the selector is a
        // MappingTrackSelector, which the default DefaultTrackSelector is.
        if (PlayerManager.getConfig().trackSelectionEnabled) {
            if (this.trackSelector instanceof MappingTrackSelector) {
                player.addAnalyticsListener(new EventLogger((MappingTrackSelector) this.trackSelector, "ExoPlayer"));
            }
        }
        player.addListener(this);
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        // Buffering with play-when-ready counts as playing, so a stall during playback still reads
        // true.
        return (state == Player.STATE_READY || state == Player.STATE_BUFFERING)
                && player.getPlayWhenReady();
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.setPlayWhenReady(false);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (listener == null) {
            return;
        }
        // Changes during prepare are neither forwarded nor recorded. The first change after the
        // first frame is therefore compared with the values left by reset or release.
        if (prepared) return;
        if (this.playWhenReady == playWhenReady
                && this.playbackState == playbackState) {
            return;
        }
        // Example: ready after buffering emits BUFFERING_START and then BUFFERING_END. A ready
        // with no buffering before it emits nothing, and idle is only recorded.
        switch (playbackState) {
            case Player.STATE_ENDED:
                listener.onCompletion();
                break;
            case Player.STATE_BUFFERING:
                listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, getCurrentWindow());
                buffering = true;
                break;
            case Player.STATE_READY:
                if (buffering) {
                    listener.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, getCurrentWindow());
                    buffering = false;
                }
                break;
        }
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void prepare() {
        if (player == null) {
            return;
        }
        if (mediaSource == null) {
            return;
        }
        // Reapplies a speed chosen while no player existed, or one chosen before reset.
        if (playbackParams != null) {
            player.setPlaybackParameters(playbackParams);
        }
        // Set before the source starts loading, so the first load start can report onPrepared.
        prepared = true;
        // new Handler() binds to the calling thread's looper, so prepare needs a thread that has a
        // Looper.
        mediaSource.addEventListener(new Handler(), eventListener);
        player.setMediaSource(mediaSource);
        player.prepare();
    }

    /**
     * Each load start while prepared is set calls onPrepared, so onPrepared can fire more than
     * once before the first frame.
     */
    private MediaSourceEventListener eventListener = new MediaSourceEventListener() {
        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Reports only between prepare and the onRenderedFirstFrame callback.
            if (listener != null && prepared) {
                listener.onPrepared();
            }
        }
    };
}
