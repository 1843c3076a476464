/*
 * Builds one bottom-bar tab in code: an icon centred in the frame, a title along the bottom, and a
 * small red badge near the top that shows a count. select and deselect switch the selected state,
 * which the title's colour state list follows. They also keep a private selected flag that
 * setFullScreenTheme reads to pick alpha and tint. setIconAndTitle must run before deselect, since
 * deselect reloads the resources it stores.
 */
package com.milavia.app.wifi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.milavia.app.wifi.utils.DensityUtils;
import com.wifi.bjyg.fengniao.R;

/**
 * 底部菜单
 */
public class TabView extends FrameLayout {

    private ImageView icon;
    private TextView title;
    private TextView dotView;
    /**
     * Kept so deselect can reload the icon and title.
     */
    private int normalIconRes;
    private int normalTitleRes;
    private boolean selected = false;

    public TabView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        // This padding and the margins below are raw pixels, not dp.
        setPadding(0, 10, 0, 10);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int iconSize = DensityUtils.dp2px(20);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        params.gravity = Gravity.CENTER;
        params.bottomMargin = 15;
        addView(icon, params);

        dotView = new TextView(context);
        dotView.setVisibility(View.GONE);
        dotView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        dotView.setTextColor(0xFFFFFFFF);
        dotView.setGravity(Gravity.CENTER);
        dotView.setBackgroundResource(R.drawable.bg_red_dot);
        int dotSize = DensityUtils.dp2px(16);
        params = new LayoutParams(dotSize, dotSize);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Shifts the badge off the horizontal centre, to the right.
        params.leftMargin = 40;
        addView(dotView, params);

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // A colour state list, so the title colour follows the selected state set in select and
        // deselect.
        title.setTextColor(getResources().getColorStateList(R.color.tab_color));
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(title, params);
    }

    public void select() {
        dotView.setVisibility(View.GONE);

        // setSelected drives the state lists, and the field mirrors it for setFullScreenTheme.
        setSelected(true);
        selected = true;
        icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tabAccent));
    }

    public void setIconAndTitle(int iconRes, int titleRes) {
        normalIconRes = iconRes;
        normalTitleRes = titleRes;
        icon.setImageResource(iconRes);
        title.setText(titleRes);
    }

    public void deselect() {
        icon.setImageResource(normalIconRes);
        title.setText(normalTitleRes);
        setSelected(false);
        selected = false;
        icon.setColorFilter(null);
    }

    public void setDot(int number) {
        // Zero or a negative number hides the badge and clears its text; e.g. 3 shows "3".
        if (number > 0) {
            dotView.setText(number + "");
            dotView.setVisibility(View.VISIBLE);
        } else {
            dotView.setText("");
            dotView.setVisibility(View.GONE);
        }
    }

    public void setFullScreenTheme(boolean fullScreen) {
        if (fullScreen) {
            // In full screen both parts turn white, and the selected tab stands out by alpha
            // alone: 1 when selected, 0.5 otherwise.
            title.setTextColor(0xFFFFFFFF);
            icon.setColorFilter(0xFFFFFFFF);
            if(selected) {
                title.setAlpha(1F);
                icon.setAlpha(1F);
            }else{
                title.setAlpha(.5F);
                icon.setAlpha(.5F);
            }
        } else {
            // Switching back restores the state-list colour and full alpha, and gives the accent
            // tint only to the selected tab.
            title.setTextColor(getResources().getColorStateList(R.color.tab_color));
            title.setAlpha(1F);
            icon.setAlpha(1F);
            if(selected) {
                icon.setColorFilter(ContextCompat.getColor(getContext(), R.color.tabAccent));
            }else{
                icon.setColorFilter(null);
            }
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
