/*
 * Builds a new engine each time VideoPlayer's createPlayer runs.
 */
package com.milavia.mango.video.videoplayer.core;

import android.content.Context;

public abstract class PlayerFactory<P extends BasePlayer> {
    public abstract P createPlayer(Context context);
}
