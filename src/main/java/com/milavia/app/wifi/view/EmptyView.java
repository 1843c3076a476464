/*
 * Builds a fixed empty-state block in code: an icon centred in the layout, with a line of prompt
 * text hanging just below it. All three constructors run initViews, so the children exist before
 * any setter is called, and setText and setTextColor only replace the defaults set there.
 */
package com.milavia.app.wifi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.milavia.app.wifi.utils.DensityUtils;
import com.wifi.bjyg.fengniao.R;

/**
 * Wi-Fi空布局
 */

public class EmptyView extends ConstraintLayout {
    /**
     * Kept so setText and setTextColor can change the prompt after construction.
     */
    private TextView textView;
    private ImageView iconView;

    public EmptyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setImageResource(R.drawable.ic_open_wifi_empty);
        // The id is needed because the text's constraint below refers to the icon by this id.
        iconView.setId(R.id.empty_ic);
        textView = new TextView(getContext());
        // The single-argument setTextSize reads the value as scaled pixels, so this is 16sp.
        textView.setTextSize(16);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));

        textView.setId(R.id.empty_text);
        textView.setText("您还未开启WiFi,请开启WiFi");
        //image
        LayoutParams icLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tying all four edges to the parent centres the icon both horizontally and vertically.
        icLayoutParams.topToTop = LayoutParams.PARENT_ID;
        icLayoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        icLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        icLayoutParams.startToStart = LayoutParams.PARENT_ID;

        //text
        LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the top is tied to the icon's bottom, so the text sits under the icon, centred
        // horizontally, with the 5dp topMargin as the gap.
        textLayoutParams.topToBottom = R.id.empty_ic;
        textLayoutParams.endToEnd = LayoutParams.PARENT_ID;
        textLayoutParams.startToStart = LayoutParams.PARENT_ID;
        textLayoutParams.topMargin = DensityUtils.dp2px(5);

        addView(iconView,icLayoutParams);
        addView(textView,textLayoutParams);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color){
        textView.setTextColor(color);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
