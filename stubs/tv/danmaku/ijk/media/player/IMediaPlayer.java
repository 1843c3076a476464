package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's player interface (a native player that isn't served): the listener
 * types VideoPlayer sets.
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
