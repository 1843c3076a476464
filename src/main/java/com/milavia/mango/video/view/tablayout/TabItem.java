/*
 * Reads a tab's text, icon and layout resource once from the attributes it is declared with, and
 * exposes them as final fields for other code to read.
 */
package com.milavia.mango.video.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.milavia.mango.video.R;

public final class TabItem extends View {

    public final CharSequence text;
    public final Drawable icon;
    public final int layoutResId;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.TabItem);
        text =
                array.getText(
                        R.styleable.TabItem_android_text);
        icon =
                array.getDrawable(
                        R.styleable.TabItem_android_icon);
        // Yields 0 when no layout attribute is set.
        layoutResId =
                array.getResourceId(R.styleable.TabItem_android_layout, 0);
        // Recycled only after all three reads, since the TypedArray must not be used afterwards.
        array.recycle();
    }
}
