package com.welsatro.ad.vdplayer;

/**
 * An error reported by the media player while it prepares or plays.
 */
public class PlayerError {
    public final int what;
    public final int extra;

    public PlayerError(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PlayerError{what=" + what + ", extra=" + extra + "}";
    }
}
