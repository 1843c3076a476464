/*
 * Shows a content view as its own window through the context's WindowManager. The params object is
 * shared: setConfig fills it, and Dragger moves the window by changing its x and y. setContentView
 * must come before setConfig, because setConfig puts the touch listener on the content view and
 * adds it. Repeated setConfig calls add the view only while it is not shown, and a view that
 * dismiss removed is added again by the next setConfig.
 */
package com.milavia.app.common.widget.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * A window floating over the screen of its context, sized by getWindowWidth/getWindowHeight.
 * setConfig shows it; a draggable one follows the finger, while a tap still clicks its content.
 * dismiss removes it.
 */
public class DragFloatingWindow {
    protected Context context;
    private final WindowManager windowManager;
    /**
     * Because gravity is TOP|START, x and y are offsets in pixels from the top-left corner, and
     * the window starts there at 0,0.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View contentView;
    private boolean shown;

    public DragFloatingWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setConfig(Config config) {
        params.width = getWindowWidth();
        params.height = getWindowHeight();
        params.gravity = Gravity.TOP | Gravity.START;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE keeps key input, such as back, going to the window behind, while
        // touches on this window still reach it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // A non-draggable config sets a null listener, which removes any Dragger left from an
        // earlier draggable config.
        contentView.setOnTouchListener(config.draggable ? new Dragger() : null);
        if (!shown) {
            windowManager.addView(contentView, params);
            shown = true;
        }
    }

    public void dismiss() {
        if (shown) {
            windowManager.removeView(contentView);
            shown = false;
        }
    }

    /**
     * Subclasses override these two methods to give a fixed size in pixels. The default wraps the
     * content.
     */
    protected int getWindowWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Tells a drag from a tap by the system's touch slop. Until the finger moves past it, the
     * view's own touch handling gets the events, so it can still click.
     */
    private class Dragger implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    // Returning false here lets the view's own touch handling see the down, which
                    // is what a later tap needs to become a click.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // The OR makes the choice stick. Once a move passes the slop, the gesture
                    // stays a drag even if the finger comes back near the start.
                    dragging |= Math.hypot(dx, dy) > ViewConfiguration.get(context).getScaledTouchSlop();
                    if (dragging) {
                        // The offset is measured from the position at the down, not added step by
                        // step. So a finger 40 px right of where it went down puts the window 40
                        // px right of where it started.
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(contentView, params);
                    }
                    // While dragging, the move events are consumed, so the view's own handling
                    // never sees them.
                    return dragging;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        // The view saw the down and may show itself pressed. Its up is about to be
                        // consumed, so the pressed state is cleared here, and the consumed up also
                        // means no click fires.
                        v.setPressed(false);
                    }
                    return dragging;
                default:
                    return false;
            }
        }
    }

    public static class Config {
        private boolean draggable;

        public Config setWindow(DragFloatingWindow window) {
            return this;
        }

        public Config setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }
    }
}
