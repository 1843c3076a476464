package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Load-more footer of the full-screen short-video feed: the app's small spinner.
 */
public class TikFooter extends com.milavia.app.wifi.view.refresh.MFooter {
    public TikFooter(@NonNull Context context) {
        super(context);
    }
}
