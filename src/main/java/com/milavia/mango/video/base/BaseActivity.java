package com.milavia.mango.video.base;

import android.widget.Toast;

/** The video screens' activity base: the app's base with a toast length and a liveness check. */
public class BaseActivity extends com.milavia.app.wifi.base.BaseActivity {

    public void showToast(String text, int duration) {
        Toast.makeText(this, text, duration).show();
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }
}
