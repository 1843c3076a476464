package com.milavia.app.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.milavia.app.common.utils.DimensionUtil;
import com.milavia.app.common.widget.floatwindow.DragFloatingWindow;
import com.milavia.app.wifi.base.AppSettings;
import com.milavia.app.wifi.activity.WebActivity;
import com.wifi.bjyg.fengniao.R;

/**
 * 幸运抽奖悬浮窗
 */
public class LuckyFloatView extends DragFloatingWindow {

    public LuckyFloatView(Context context) {
        super(context);
        // Inflated with a null root, so the layout_ attributes on the root are ignored. The window
        // size comes from getWindowWidth and getWindowHeight.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_lucky_float, null);
        setContentView(v);
        v.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);

        // Tapping anywhere on the content except the close button opens the page from
        // AppSettings.getFloatLuckyUrl().
        v.setOnClickListener(c -> {
            WebActivity.start(context, "", AppSettings.getFloatLuckyUrl());
        });

        Config config = new Config();
        config.setWindow(this);
        config.setDraggable(true);
        setConfig(config);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    protected int getWindowWidth() {
        return DimensionUtil.getScreenWidth(context);
    }

    /**
     * Full screen width and half the screen height. For example, a 1080x2340 screen gives
     * 1080x1170.
     */
    @Override
    protected int getWindowHeight() {
        return DimensionUtil.getScreenHeight(context) / 2;
    }
}
