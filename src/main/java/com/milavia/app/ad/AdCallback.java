package com.milavia.app.ad;

import com.milavia.ad.sdk.e;

/**
 * Base callback with empty handlers. b and d are mapped to onShown and onClosed, c to onError and
 * e to onSkipped, passing the sid and dropping the title.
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
        onError(sid);
    }

    @Override
    public void e(String sid) {
        onSkipped(sid);
    }

    public void onError(String sid) {

    }

    public void onSkipped(String sid) {

    }

    public void onClosed(String sid) {

    }

    public void onShown(String sid) {

    }
}
