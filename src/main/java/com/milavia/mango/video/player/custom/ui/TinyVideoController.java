/*
 * A controller whose whole surface feeds touches to a gesture detector. A confirmed single tap
 * resumes a paused player and pauses it in any other state. A double tap is passed to a callback
 * set by the page. Overlays join through the base class's component list.
 */
package com.milavia.mango.video.player.custom.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.milavia.mango.video.listener.ResultCallback;
import com.milavia.mango.video.videoplayer.core.VideoPlayer;

/** The short-video page's controls: a tap pauses or goes on, a double tap is handed to the page. */
public class TinyVideoController extends VideoController {
    private ResultCallback<MotionEvent> doubleTapCallback;

    public TinyVideoController(@NonNull Context context) {
        super(context);
        GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the touch listener return true, so later events of
                // the gesture reach the detector; without this, single and double taps are never
                // seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The player is null until setMediaPlayer runs, and taps before then are ignored.
                VideoPlayer<?> player = getPlayer();
                if (player != null) {
                    // Only a paused player resumes. Playing, preparing or any other state is sent
                    // pause.
                    if (player.getCurrentPlayState() == VideoPlayer.STATE_PAUSED) {
                        player.resume();
                    } else {
                        player.pause();
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // With no callback set, the double tap is still consumed and has no effect.
                if (doubleTapCallback != null) {
                    doubleTapCallback.onResult(e);
                }
                return true;
            }
        });
        setOnTouchListener((v, event) -> detector.onTouchEvent(event));
    }

    public void addOverlay(ControllerLayout overlay) {
        addControlComponent(overlay);
    }

    public void setOnDoubleTapCallback(ResultCallback<MotionEvent> callback) {
        this.doubleTapCallback = callback;
    }
}
