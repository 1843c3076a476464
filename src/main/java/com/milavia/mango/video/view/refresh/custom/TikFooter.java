package com.milavia.mango.video.view.refresh.custom;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The tiny feed's load-more footer: the module's spinner footer.
 */
public class TikFooter extends MFooter {
    public TikFooter(@NonNull Context context) {
        super(context);
    }
}
