/*
 * Turns a double tap on the player into a switch in or out of full screen. The detector is
 * attached to the controller's view, so this view itself stays hidden and takes no touches.
 * disableFullScreen turns the switch off for good.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** Taps on the player: a double tap switches full screen, unless that is turned off. */
public class GestureController extends View implements IComponent {
    private boolean fullScreenEnabled = true;

    public GestureController(Context context) {
        super(context);
        // Never shown: the gestures reach it through the controller's touch listener set in
        // attach.
        setVisibility(GONE);
    }

    public void disableFullScreen() {
        // There is no call that turns it back on.
        fullScreenEnabled = false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(VideoController controller) {
        GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes GestureDetector follow the rest of the gesture;
                // without it no double tap would be seen.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                VideoPlayer<?> player = controller.getPlayer();
                if (!fullScreenEnabled || player == null) {
                    // Returning false leaves the event unconsumed.
                    return false;
                }
                if (player.isFullScreen()) {
                    player.exitFullScreen();
                } else {
                    player.startFullScreen();
                }
                return true;
            }
        });
        // The controller keeps one touch listener, so this replaces any listener set on it before.
        controller.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }
}
