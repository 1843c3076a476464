/*
 * Forwards each ad event to a wrapped AdCallback and does nothing when it is null. b and d reach
 * the delegate through the inherited mapping as onShown and onClosed, so a delegate that overrides
 * b or d directly is not called for them.
 */
package com.milavia.app.ad;

public class DelegatingCallback extends AdCallback {
    private AdCallback delegate;

    public DelegatingCallback(AdCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void a(String sid) {
        if (delegate != null) {
            delegate.a(sid);
        }
    }

    @Override
    public void c(String sid) {
        if (delegate != null) {
            delegate.c(sid);
        }
    }

    @Override
    public void e(String sid) {
        if (delegate != null) {
            delegate.e(sid);
        }
    }

    @Override
    public void onClosed(String sid) {
        if (delegate != null) {
            delegate.onClosed(sid);
        }
    }

    @Override
    public void onShown(String sid) {
        if (delegate != null) {
            delegate.onShown(sid);
        }
    }
}
