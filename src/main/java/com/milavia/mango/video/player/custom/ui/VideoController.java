/*
 * A frame layer that holds control components and passes each play or player state to each one, in
 * the order they were added. On a play state it also shows or hides a bound outside cover. When
 * the ad flag is set, it may run one full-screen ad: it pauses the player and resumes it if the ad
 * fails or is skipped. setMediaPlayer must run before a playing state arrives with the flag set,
 * since that path calls the player directly.
 */
package com.milavia.mango.video.player.custom.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.milavia.app.ad.AdCallback;
import com.milavia.app.ad.AdHelper;
import com.milavia.mango.video.sdk.VideoSdk;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

/** The layer over a VideoPlayer holding its control components; it hands them the player's states. */
public class VideoController extends FrameLayout {

    /** A cover outside the player (a list row's) that hides while the video shows. */
    public interface Cover {
        void show();

        void hide();
    }

    /**
     * Components are notified in the order they were added. Duplicates are not checked, so a
     * component added twice is notified twice.
     */
    private final List<IComponent> components = new ArrayList<>();
    private VideoPlayer<?> player;
    private Cover cover;
    private boolean hideCoverOnPlay;
    private boolean startAdNeeded;

    public VideoController(@NonNull Context context) {
        super(context);
    }

    public void setMediaPlayer(VideoPlayer<?> player) {
        this.player = player;
    }

    public VideoPlayer<?> getPlayer() {
        return player;
    }

    public void addControlComponent(IComponent component) {
        components.add(component);
        component.attach(this);
        // A view that already has a parent stays where it is, but it still receives state calls.
        if (component.getView().getParent() == null) {
            addView(component.getView());
        }
    }

    public void bindCover(Cover cover, boolean hideOnPlay) {
        this.cover = cover;
        this.hideCoverOnPlay = hideOnPlay;
    }

    /** With true, a full-screen video ad plays before the video goes on. */
    public void setStartAdNeeded(boolean need) {
        this.startAdNeeded = need;
    }

    /**
     * The cover and ad flag are cleared before the idle broadcast, so the old cover is not shown
     * again. hideCoverOnPlay keeps its value.
     */
    public void reset() {
        cover = null;
        startAdNeeded = false;
        setPlayState(VideoPlayer.STATE_IDLE);
    }

    public void setPlayState(int playState) {
        for (IComponent component : components) {
            component.onPlayStateChanged(playState);
        }
        if (cover != null) {
            // Playing hides the cover only when it was bound with hideOnPlay. Idle always shows
            // it, and other states leave it as it is.
            if (playState == VideoPlayer.STATE_PLAYING && hideCoverOnPlay) {
                cover.hide();
            } else if (playState == VideoPlayer.STATE_IDLE) {
                cover.show();
            }
        }
        // A non-Activity context skips the ad and leaves the flag set, so a later playing state
        // tries again.
        if (playState == VideoPlayer.STATE_PLAYING && startAdNeeded && getContext() instanceof Activity) {
            // The flag is cleared first, so the playing state reached after the ad resumes does
            // not start a second ad.
            startAdNeeded = false;
            player.pause();
            AdHelper.showWithFallback((Activity) getContext(),
                    VideoSdk.getInstance().getInteractor().getFullscreenVideoHighPrioritySid(),
                    VideoSdk.getInstance().getInteractor().getFullscreenVideoSid(), new AdCallback() {
                        @Override
                        public void onError(String sid) {
                            super.onError(sid);
                            // Only the error and skip callbacks resume the player here; any other
                            // outcome is left to AdCallback's own handling.
                            player.resume();
                        }

                        @Override
                        public void onSkipped(String sid) {
                            super.onSkipped(sid);
                            player.resume();
                        }
                    });
        }
    }

    public void setPlayerState(int playerState) {
        for (IComponent component : components) {
            component.onPlayerStateChanged(playerState);
        }
    }
}
