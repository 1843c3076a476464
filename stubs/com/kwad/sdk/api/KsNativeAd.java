package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's native ad (an ad network SDK that isn't served).
 */
public interface KsNativeAd {
    String getActionDescription();

    void setDownloadListener(KsAppDownloadListener listener);
}
