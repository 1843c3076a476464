package com.milavia.mango.video.player.custom.ui;

import android.view.View;

/** A part of the player's controls that follows the player's states. */
public interface IComponent {
    View getView();

    void attach(VideoController controller);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);
}
