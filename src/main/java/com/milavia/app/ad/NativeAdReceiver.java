/*
 * Receives a single non-null native ad handed out by NativeAdCache.
 */
package com.milavia.app.ad;

import androidx.annotation.NonNull;

import com.milavia.ad.sdk.FunNativeAd;

public interface NativeAdReceiver {
    
    void onReceived(@NonNull FunNativeAd ad);
}
