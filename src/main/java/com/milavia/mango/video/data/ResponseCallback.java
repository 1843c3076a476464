/*
 * The outcome of one API call: decoded data, or an error with a retry hint.
 */
package com.milavia.mango.video.data;

import androidx.annotation.Nullable;

public interface ResponseCallback<T> {
    void onSuccess(@Nullable T data);

    void onFailure(@Nullable Throwable error, boolean retryable);
}
