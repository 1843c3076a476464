/*
 * Shared state for one splash countdown, written by CountdownObserver and read by
 * SkipClickListener.
 */
package com.welsatro.ad.sdk;

import android.widget.TextView;

import io.reactivex.disposables.Disposable;

public final class SplashSkipController {
    public static SplashSkipController instance;
    /**
     * Stays null until CountdownObserver.onSubscribe runs, which is why SkipClickListener checks
     * it.
     */
    Disposable disposable;

    public TextView skipView;
}
