/*
 * Shows a native ad in a dialog sized to 86 percent of screen width and reports when the exit
 * button is pressed. The ad view is built and filled before it becomes the content view. The exit
 * view inside it is wired only after that.
 */
package com.milavia.app.wifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.app.ad.view.ExitAdContainerView;
import com.milavia.app.wifi.callback.Callback;
import com.wifi.bjyg.fengniao.R;

public class ExitAdDialog extends Dialog {
    public ExitAdDialog(@NonNull Context context, FunNativeAd nativeAd, Callback<Boolean> callback) {
        super(context);
        ExitAdContainerView view = new ExitAdContainerView(context);
        view.showAd(nativeAd, null);
        setContentView(view);
        view.findViewById(R.id.exit).setOnClickListener(v -> onExitClick(callback, v));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (width * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    private void onExitClick(Callback<Boolean> callback, View v) {
        // Dismissal comes before the callback, so the dialog is already closing when the callback
        // runs. The callback is only ever given true.
        dismiss();
        if (callback != null) {
            callback.call(true);
        }
    }
}
