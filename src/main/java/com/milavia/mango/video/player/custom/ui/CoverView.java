/*
 * Shows the video's cover, cropped to fill the player, until playback begins, and hides it from
 * then on.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.milavia.mango.video.util.ImageLoader;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** The video's cover inside the player until the first frame shows. */
public class CoverView extends AppCompatImageView implements IComponent {

    public CoverView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setCover(String url) {
        ImageLoader.load(this, url, 0, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(VideoController controller) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Visible before the first frame: idle, preparing and prepared. Any later state hides it.
        setVisibility(playState == VideoPlayer.STATE_IDLE || playState == VideoPlayer.STATE_PREPARING
                || playState == VideoPlayer.STATE_PREPARED ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
