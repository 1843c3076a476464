package com.welsatro.ad.listener;

import com.welsatro.ad.sdk.entity.DownloadEntity;

/**
 * Download states posted by DownloadManager on the main thread.
 */
public interface DownloadListener {
    void onDownloadStatus(DownloadEntity entity);

    /**
     * The APK was already complete in the cache and has been handed to the installer; nothing
     * more is owed to the listener.
     */
    default void onAlreadyDownloaded(String id) {
    }
}
