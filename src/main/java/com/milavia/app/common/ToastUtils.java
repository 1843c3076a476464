/*
 * Shows toasts centered on screen with a custom layout, resolving text and inflating views from
 * the application context held by CommonContext.
 */
package com.milavia.app.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastById(int strId, int duration) {
        Context context = CommonContext.getInstance().getAppContext();
        showToast(context.getString(strId), duration);
    }

    public static void showToast(String text, int duration) {
        Context context = CommonContext.getInstance().getAppContext().getApplicationContext();
        Toast toast = Toast.makeText(context, text, duration);
        // Inflated without a parent because the toast owns the view; the text goes into the
        // layout's toast_content view.
        View view = LayoutInflater.from(context).inflate(R.layout.common_toast_view, null);
        ((TextView) view.findViewById(R.id.toast_content)).setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
