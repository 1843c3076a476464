package com.welsatro.ad.listener;

/**
 * Told by WindowSensitiveTextView when its window shows or hides.
 */
public interface OnWindowVisibilityChangeListener {
    void onVisible();

    void onInvisible();
}
