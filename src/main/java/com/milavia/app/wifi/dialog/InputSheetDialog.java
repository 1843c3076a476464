/*
 * Presents a bottom sheet with a title, a text field prefilled with content, and cancel and OK
 * buttons. The trimmed text is passed to the callback. The field is capped at 10 characters, and a
 * counter shows the current length against that cap, updated after each edit. Confirming empty or
 * blank input keeps the sheet open and shows a toast instead.
 */
package com.milavia.app.wifi.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.milavia.app.wifi.callback.Callback;
import com.milavia.app.wifi.databinding.DialogNameInputBinding;
import com.milavia.app.wifi.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class InputSheetDialog extends BottomSheetDialog {
    private DialogNameInputBinding binding;
    public InputSheetDialog(@NonNull Context context, String title, String content, Callback<String> callback) {
        super(context);
        binding = DialogNameInputBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        setupWindow();
        binding.title.setText(title);
        binding.cancel.setOnClickListener(this::onCancelClick);
        binding.ok.setOnClickListener(v -> onConfirmClick(callback, v));
        binding.input.requestFocus();
        int max = 10;
        binding.input.setText(content);
        // content must not be null, because its length places the cursor at the end and seeds the
        // counter. For example, "home" gives cursor position 4 and a counter of 4/10.
        binding.input.setSelection(content.length());
        binding.count.setText(String.format("%s/%s", content.length(), max));
        // The cap is installed after the prefill, so it governs later edits.
        binding.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        binding.input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.count.setText(String.format("%s/%s", s.length(), max));
            }
        });

    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onConfirmClick(Callback<String> callback, View v) {
        // Trimming before the empty check means input of only spaces counts as empty. The callback
        // receives the trimmed text, and the sheet closes only after a non-empty value.
        String name = binding.input.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            if (callback != null) {
                callback.call(name);
            }
            dismiss();
        } else {
            ToastUtils.showToast("请输入内容");
        }
    }

    public void setupWindow() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable());
// 宽度充满全屏，底部显示
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
// 键盘弹起，弹窗往上顶
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
