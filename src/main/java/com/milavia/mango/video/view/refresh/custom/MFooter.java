package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The app's load-more footer (small spinner) under the module's name.
 */
public class MFooter extends com.milavia.app.wifi.view.refresh.MFooter {
    public MFooter(@NonNull Context context) {
        super(context);
    }
}
