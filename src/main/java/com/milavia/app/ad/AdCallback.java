package com.milavia.app.ad;

import com.milavia.ad.sdk.e;

/**
 * Base callback with empty handlers. b and d are mapped to onShown and onClosed, passing the sid
 * and dropping the title.
 */
public class AdCallback implements e {

    @Override
    public void b(String sid, String title) {
        onShown(sid);
    }

    @Override
    public void d(String sid, String title) {
        onClosed(sid);
    }

    @Override
    public void a(String sid) {

    }

    @Override
    public void c(String sid) {

    }

    @Override
    public void e(String sid) {

    }

    public void onClosed(String sid) {

    }

    public void onShown(String sid) {

    }
}
