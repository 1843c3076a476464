/*
 * Supplies PlayerFactory with a new ExoVideoPlayer for each createPlayer call, built from the
 * given context.
 */
package com.milavia.mango.video.player.custom.exo;

import android.content.Context;

import com.milavia.mango.video.videoplayer.core.PlayerFactory;

public class ExoPlayerFactory extends PlayerFactory<ExoVideoPlayer> {

    public static ExoPlayerFactory create() {
        return new ExoPlayerFactory();
    }

    @Override
    public ExoVideoPlayer createPlayer(Context context) {
        return new ExoVideoPlayer(context);
    }

}
