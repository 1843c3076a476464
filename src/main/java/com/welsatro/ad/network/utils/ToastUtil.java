package com.welsatro.ad.network.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread (the JavaScript bridge calls it off the main thread).
 */
public final class ToastUtil {
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }
}
