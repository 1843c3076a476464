package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for Pangle's native ad (an ad network SDK that isn't served).
 */
public interface TTNativeAd {
    void setDownloadListener(TTAppDownloadListener listener);
}
