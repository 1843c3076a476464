package com.milavia.mango.video.base;

import android.widget.Toast;

/** The video pages' fragment base: the common base with toasts. */
public class BaseFragment extends com.milavia.app.common.base.BaseFragment {

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, duration).show();
        }
    }
}
