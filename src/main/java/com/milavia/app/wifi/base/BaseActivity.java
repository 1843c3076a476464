/*
 * Base activity for the app's screens. onCreate picks a transparent or white status bar from
 * showInStatusBar, then sets icon contrast from isLightMode. onResume and onPause report page
 * start and end to TalkingDataHelper under the subclass's simple name. Saved fragment state is
 * dropped, and InputMethodLeakFixer runs before destruction.
 */
package com.milavia.app.wifi.base;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.milavia.app.wifi.analytics.TalkingDataHelper;
import com.milavia.app.wifi.utils.ToastUtils;
import com.wifi.bjyg.fengniao.R;

public class BaseActivity extends AppCompatActivity {

    protected void enableTransparentStatusBar() {
        // Lets content draw under the status bar while keeping the layout stable.
        // setSystemUiVisibility replaces every flag, so this must come before setLightMode, which
        // adds to the current flags.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showInStatusBar()) {
            enableTransparentStatusBar();
        } else {
            setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }
        // Runs after the colour step so the light-status-bar flag is not wiped by
        // enableTransparentStatusBar.
        setLightMode(isLightMode());
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy while the window and decor view are still reachable.
        InputMethodLeakFixer.fix(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataHelper.pageEnd(getApplicationContext(), getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataHelper.pageStart(getApplicationContext(), getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Drop the saved fragment state so fragments are not restored
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void setLightMode(boolean isLight) {
        View decorView = getWindow().getDecorView();
        if (isLight) {
            // Set for dark icons on a light bar and cleared otherwise; other visibility flags are
            // preserved.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    protected void setStatusBarColor(@ColorInt int color) {
        // Window.setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void showToast(String content) {
        ToastUtils.showToast(content);
    }

    protected boolean showInStatusBar() {
        return false;
    }

    protected boolean isLightMode() {
        return true;
    }

}
