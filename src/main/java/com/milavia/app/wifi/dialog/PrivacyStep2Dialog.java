/*
 * Shows the second privacy consent prompt at 75 percent of screen width; it cannot be cancelled by
 * back or an outside touch. One listener serves both buttons. Each press dismisses the dialog,
 * then reports true for accept and false for any other click.
 */
package com.milavia.app.wifi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.milavia.app.wifi.callback.Callback;
import com.wifi.bjyg.fengniao.R;

public class PrivacyStep2Dialog extends Dialog {

    public PrivacyStep2Dialog(@NonNull Context context, @NonNull Callback<Boolean> callback) {
        super(context);
        setContentView(R.layout.dialog_privacy_step2);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        getWindow().setLayout((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View reject = findViewById(R.id.reject);
        View accept = findViewById(R.id.accept);
        View.OnClickListener onClickListener = v -> {
            dismiss();
            if (v == accept) {
                callback.call(true);
            } else {
                callback.call(false);
            }
        };
        reject.setOnClickListener(onClickListener);
        accept.setOnClickListener(onClickListener);
    }
}
