package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The app's refresh header (frame animation) under the module's name.
 */
public class MHeader extends com.milavia.app.wifi.view.refresh.MHeader {
    public MHeader(@NonNull Context context) {
        super(context);
    }
}
