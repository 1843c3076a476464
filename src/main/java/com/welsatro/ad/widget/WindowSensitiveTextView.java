/*
 * Passes a text view's window visibility changes to one optional listener. VISIBLE maps to
 * onVisible, and every other value, such as INVISIBLE or GONE, maps to onInvisible. With no
 * listener set, the change is only handled by the superclass.
 */
package com.welsatro.ad.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.welsatro.ad.listener.OnWindowVisibilityChangeListener;

/**
 * A TextView that tells its listener when its window becomes visible or hidden.
 */
public class WindowSensitiveTextView extends AppCompatTextView {
    /**
     * Holds at most one listener. Setting another replaces it, and setting null turns the reports
     * off.
     */
    private OnWindowVisibilityChangeListener listener;

    public WindowSensitiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWindowVisibilityChangeListener(OnWindowVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The superclass call runs first and runs whether or not a listener is set, so the view's
        // own handling never depends on the listener.
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            listener.onVisible();
        } else {
            listener.onInvisible();
        }
    }
}
