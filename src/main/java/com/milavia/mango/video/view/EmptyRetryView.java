package com.milavia.mango.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Full-size message shown in place of an empty list. The screen that adds it sets the text and a
 * click listener that retries the load.
 */
public class EmptyRetryView extends AppCompatTextView {

    public EmptyRetryView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyRetryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setTextSize(15);
    }
}
