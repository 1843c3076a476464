/*
 * Shows toasts with the context held by VideoSdk.getInstance(). Resource ids are resolved to text
 * first, and the short duration is used when none is given.
 */
package com.milavia.mango.video.util;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.milavia.mango.video.sdk.VideoSdk;

public class ToastUtil {

    public static void show(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId, int duration) {
        show(VideoSdk.getInstance().getContext().getString(resId), duration);
    }

    public static void show(String text, int duration) {
        Toast.makeText(VideoSdk.getInstance().getContext(), text, duration).show();
    }
}
