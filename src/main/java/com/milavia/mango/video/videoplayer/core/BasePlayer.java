/*
 * Abstract playback engine that VideoPlayer drives. VideoPlayer creates one through a
 * PlayerFactory, registers itself as the listener, then calls initPlayer, setDataSource, prepare
 * and start. The engine answers through the PlayerEventListener callbacks. The render view hands
 * it a Surface through setSurface once its texture is available.
 */
package com.milavia.mango.video.videoplayer.core;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;

import java.util.Map;

/** A decoding engine the VideoPlayer view drives; it reports back through listener. */
public abstract class BasePlayer {

    /**
     * Callbacks that VideoPlayer implements to turn engine events into its play states.
     */
    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        /** what: 3 first frame, 701/702 buffering start/end, 10001 rotation */
        void onInfo(int what, int extra);

        void onPrepared();

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Null until setPlayerEventListener is called; subclasses report their events through it.
     */
    protected PlayerEventListener listener;

    public void setPlayerEventListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public abstract void initPlayer();

    public abstract void setDataSource(String path, Map<String, String> headers);

    public abstract void setDataSource(AssetFileDescriptor fd);

    public abstract void start();

    public abstract void pause();

    public abstract void prepare();

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getCurrentWindow();

    public abstract void setSurface(Surface surface);

    public abstract void setVolume(float v1, float v2);

    public abstract void setLooping(boolean isLooping);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract long getNetworkSpeed();
}
