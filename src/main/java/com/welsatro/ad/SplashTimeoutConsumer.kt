package com.welsatro.ad

import io.reactivex.functions.Consumer

// Runs when the splash request timer elapses and forces a result if none was delivered yet.
internal object SplashTimeoutConsumer : Consumer<Long> {
    override fun accept(aLong: Long) {
        // Skips forcing when a success was already delivered, avoiding a second callback.
        if (!SplashAdManager.isAdReturned()) {
            SplashAdManager.forceReturnAd()
        }
    }
}
