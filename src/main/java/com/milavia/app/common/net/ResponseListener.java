package com.milavia.app.common.net;

import androidx.annotation.Nullable;

/**
 * Result of an ApiClient request. cancelled is true when the request was cancelled rather than failed.
 */
public interface ResponseListener<T> {
    void onSuccess(@Nullable T data);

    void onError(@Nullable Throwable th, boolean cancelled);
}
