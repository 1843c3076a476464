package com.kwad.sdk.api;

/**
 * Stand-in for Kuaishou's app download listener (an ad network SDK that isn't served).
 */
public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int percent);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
