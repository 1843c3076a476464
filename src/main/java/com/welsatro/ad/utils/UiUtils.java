package com.welsatro.ad.utils;

import android.content.Context;

/**
 * Sizes shared by the SDK's views.
 */
public final class UiUtils {
    /** Corner radius of the SDK's buttons and logos: 4 dp in px. */
    public static int getCornerRadius(Context context) {
        return (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
