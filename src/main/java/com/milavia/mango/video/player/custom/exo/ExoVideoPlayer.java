package com.milavia.mango.video.player.custom.exo;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.milavia.mango.video.d.b.BasePlayer;
import com.milavia.mango.video.d.b.PlayerFactory2;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.c0;
import com.google.android.exoplayer2.h0;
import com.google.android.exoplayer2.j0;
import com.google.android.exoplayer2.q0;
import com.google.android.exoplayer2.source.v;
import com.google.android.exoplayer2.source.x;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.h;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.g;
import com.google.android.exoplayer2.util.i0;
import com.google.android.exoplayer2.util.l;
import com.google.android.exoplayer2.video.q;

import java.util.Map;

/**
 * prepare() sets prepared. While it is set, y ignores state changes, the source listener may
 * report onPrepared, and C reports info 3 once and clears it.
 */
public class ExoVideoPlayer extends BasePlayer implements j0.a_2, q {

    public SimpleExoPlayer player;
    private boolean buffering;
    protected v mediaSource;
    private h0 playbackParams;
    /**
     * Initial value, restored by release and reset.
     */
    private int playbackState = 1;
    private boolean playWhenReady = false;
    // set while the media source is being prepared
    private boolean prepared;
    protected ExoSourceFactory sourceFactory;
    protected Context appContext;
    private h trackSelector;
    private q0 renderersFactory;
    private c0 loadControl;

    public ExoVideoPlayer(Context context) {
        this.appContext = context.getApplicationContext();
        this.sourceFactory = ExoSourceFactory.create(context);
    }

    @Override
    public long getNetworkSpeed() {
        return 0;
    }

    @Override
    public void release() {
        // Without a player, only the fields below are reset.
        if (player != null) {
            player.U(this);
            player.W(this);
            player.T();
            player = null;
        }
        prepared = false;
        buffering = false;
        playbackState = 1;
        playWhenReady = false;
        // Clearing this makes getSpeed return 1 until setSpeed is called again.
        playbackParams = null;
    }

    @Override
    public void C() {
        if (listener != null) {
            // Fires only once per prepare. Clearing prepared lets y start forwarding state
            // changes.
            if (prepared) {
                listener.onInfo(3, 0);
                prepared = false;
            }
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            // Flags are reset only when a player exists. playbackParams is kept, so the next
            // prepare reapplies the speed.
            player.g0(true);
            player.d0(null);
            prepared = false;
            buffering = false;
            playbackState = 1;
            playWhenReady = false;
        }
    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        player.Y(true);
    }

    public void setLoadControl(c0 loadControl) {
        this.loadControl = loadControl;
    }

    public void setRenderersFactory(q0 renderersFactory) {
        this.renderersFactory = renderersFactory;
    }

    public void setMediaSource(v mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setTrackSelector(h trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * Valid only after initPlayer; player is dereferenced without a null check.
     */
    public void setPlayWhenReady() {
        player.Y(true);
    }

    @Override
    public int getCurrentWindow() {
        return player == null ? 0 : player.k();
    }

    @Override
    public void b(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
            // Rotation is reported as info 10001 only when it is positive.
            if (unappliedRotationDegrees > 0) {
                listener.onInfo(10001, unappliedRotationDegrees);
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Stored even without a player, so prepare can apply it later.
        playbackParams = new h0(speed);
        if (player != null) {
            player.Z(playbackParams);
        }
    }

    @Override
    public void setVolume(float v1, float v2) {
        if (player != null) {
            // Both channels are folded into one volume: 0.2 and 0.6 give 0.4.
            player.f0((v1 + v2) / 2);
        }
    }

    @Override
    public void seekTo(long time) {
        if (player == null) {
            return;
        }
        player.n(time);
    }

    @Override
    public void j(ExoPlaybackException error) {
        if (listener != null) {
            listener.onError();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) {
            player.d0(surface);
        }
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        // Only builds the source; prepare must be called to load it.
        mediaSource = sourceFactory.createMediaSource(path, headers);
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (player != null) {
            // 2: repeat all, 0: repeat off
            player.a0(isLooping ? 2 : 0);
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
        return player.getDuration();
    }

    @Override
    public float getSpeed() {
        if (playbackParams != null) {
            return playbackParams.a;
        }
        return 1f;
    }

    @Override
    public void initPlayer() {
        // Injected components are used as given. Missing ones get defaults that are stored back,
        // so later calls reuse the same instances.
        Context context = appContext;
        q0 renderersFactory = this.renderersFactory;
        if (renderersFactory == null) {
            renderersFactory = new DefaultRenderersFactory(context);
            this.renderersFactory = renderersFactory;
        }
        h trackSelector = this.trackSelector;
        if (trackSelector == null) {
            trackSelector = new DefaultTrackSelector(appContext);
            this.trackSelector = trackSelector;
        }
        c0 loadControl = this.loadControl;
        if (loadControl == null) {
            loadControl = new com.google.android.exoplayer2.v();
            this.loadControl = loadControl;
        }
        DefaultBandwidthMeter bm = DefaultBandwidthMeter.l(appContext);
        Looper looper = i0.I();
        g clock = g.a;
        com.google.android.exoplayer2.t0.a_2 analyticsCollector = new com.google.android.exoplayer2.t0.a_2(clock);
        SimpleExoPlayer.Builder builder =
                new SimpleExoPlayer.Builder(
                        context,
                        renderersFactory,
                        trackSelector,
                        loadControl,
                        bm,
                        looper,
                        analyticsCollector,
                        true,
                        clock);
        player = builder.a();
        // The same call start() makes, done right after building and before any source is
        // prepared.
        setPlayWhenReady();
        // The extra listener is added only when the config flag is on and the selector has the
        // matching type.
        if (PlayerFactory2.getConfig().trackSelectionEnabled) {
            if (this.trackSelector instanceof com.google.android.exoplayer2.trackselection.d_2) {
                player.K(new l((com.google.android.exoplayer2.trackselection.d_2) this.trackSelector, "ExoPlayer"));
            }
        }
        player.L(this);
        player.N(this);
    }

    @Override
    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        int state = player.getPlaybackState();
        // 3: ready, 2: buffering
        return (state == 3 || state == 2)
                && player.c();
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        player.Y(false);
    }

    @Override
    public void y(boolean playWhenReady, int playbackState) {
        // With no listener, the stored state is not updated either.
        if (listener == null) {
            return;
        }
        if (prepared) return;
        // Repeats of the same (playWhenReady, state) pair are dropped.
        if (this.playWhenReady == playWhenReady
                && this.playbackState == playbackState) {
            return;
        }
        // 4: ended, 2: buffering (info 701), 3: ready (info 702 after buffering)
        switch (playbackState) {
            case 4:
                listener.onCompletion();
                break;
            case 2:
                listener.onInfo(701, getCurrentWindow());
                buffering = true;
                break;
            case 3:
                // 702 is sent only after a 701, so a plain ready state reports nothing.
                if (buffering) {
                    listener.onInfo(702, getCurrentWindow());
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
        // Does nothing until setDataSource has built a source.
        if (mediaSource == null) {
            return;
        }
        if (playbackParams != null) {
            player.Z(playbackParams);
        }
        // Set before the source is attached, so its callback already sees prepared.
        prepared = true;
        // new Handler() binds to the calling thread's Looper, so prepare must run on a thread that
        // has one.
        mediaSource.d(new Handler(), eventListener);
        player.R(mediaSource);
    }

    private x eventListener = new x() {
        @Override
        public void p(int windowIndex, v.a_2 mediaPeriodId) {
            // Reports only between prepare and the C callback.
            if (listener != null && prepared) {
                listener.onPrepared();
            }
        }
    };
}
