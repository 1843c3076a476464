/*
 * Offers two choices in a bottom sheet spanning the screen width and reports the pick as an index.
 * The first option reports 0 and the second reports 1, each followed by dismissal. Cancel only
 * dismisses, without calling back.
 */
package com.milavia.app.wifi.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.milavia.app.wifi.callback.Callback;
import com.milavia.app.wifi.databinding.AvatarDialogBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class OptionSheetDialog extends BottomSheetDialog {
    private AvatarDialogBinding binding;
    public OptionSheetDialog(@NonNull Context context, Callback<Integer> callback) {
        super(context);
        binding = AvatarDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.cancel.setOnClickListener(this::onCloseClick);
        binding.takePhoto.setOnClickListener(v -> onFirstOptionClick(callback, v));
        binding.selectPic.setOnClickListener(v -> onSecondOptionClick(callback, v));
        // These window settings come after setContentView, giving a clear background, full width
        // and bottom placement.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * The callback runs before dismiss, so it sees the sheet still showing. A null callback just
     * closes the sheet.
     */
    private void onFirstOptionClick(Callback<Integer> callback, View v) {
        if (callback != null) {
            callback.call(0);
        }
        dismiss();
    }

    private void onSecondOptionClick(Callback<Integer> callback, View v) {
        if (callback != null) {
            callback.call(1);
        }
        dismiss();
    }
}
