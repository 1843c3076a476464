package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (a native video player, not served and not rebuilt
 * here): it decodes nothing. A prepared source "plays" for PLAY_MS on the main looper's clock and
 * then completes; an empty source fails to prepare. Volume and the display are ignored.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final long PLAY_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete = this::complete;
    private String dataSource;
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private boolean playing;
    private long position;
    private long startedAt;

    public void setDataSource(String path) throws IOException {
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    public void prepareAsync() {
        handler.post(() -> {
            if (TextUtils.isEmpty(dataSource)) {
                if (onError != null) {
                    onError.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            } else if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
    }

    public void start() {
        if (playing) {
            return;
        }
        if (position >= PLAY_MS) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, PLAY_MS - position);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void stop() {
        pause();
        position = 0;
    }

    public void reset() {
        stop();
        dataSource = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(PLAY_MS, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    public long getDuration() {
        return PLAY_MS;
    }

    public void setVolume(float left, float right) {
    }

    private void complete() {
        position = PLAY_MS;
        playing = false;
        if (onCompletion != null) {
            onCompletion.onCompletion(this);
        }
    }
}
