/*
 * The inset pass returns the insets untouched, so a child consuming them neither ends the loop nor
 * changes what the parent sees. All constructors chain to the three-argument one, which installs
 * the hierarchy listener.
 */
package com.milavia.app.wifi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Passes the window insets on to every child and requests them again
 * whenever a child is added.
 */

public class WindowInsetsFrameLayout extends FrameLayout {
    public WindowInsetsFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    /**
     * dispatchApplyWindowInsets and WindowInsets exist from API 20, hence the target level.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            // Each child gets the same full insets, whereas a plain ViewGroup stops handing them
            // on once a child consumes them.
            getChildAt(index).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }


    public WindowInsetsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // A child added after the first pass would otherwise get no insets until something
                // else requests them.
                requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }
}
