/*
 * Converts dp to pixels with the display density from the App instance, and reads the screen width
 * and status bar height.
 */
package com.milavia.app.wifi.utils;

import android.content.Context;
import android.content.res.Resources;

import com.milavia.app.wifi.App;

public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds the result: 10dp at density 2.75 gives 27.5 + 0.5 = 28
        // px.
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
