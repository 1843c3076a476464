/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole number
 * by adding 0.5 before truncating, and reads the screen size in pixels.
 */
package com.milavia.app.common.utils;

import android.content.Context;

public class DimensionUtil {

    public static int dp2px(Context context, float dp) {
        // For example, 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, so the result is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
