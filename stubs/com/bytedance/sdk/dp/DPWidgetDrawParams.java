package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Stand-in for the DP draw feed's parameters (see DPSdk); the placeholder page uses none.
 */
public class DPWidgetDrawParams {
    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adCodeId(String id) {
        return this;
    }

    public DPWidgetDrawParams nativeAdCodeId(String id) {
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
