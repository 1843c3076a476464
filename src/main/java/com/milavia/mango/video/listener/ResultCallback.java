/*
 * Single-method callback that receives one result value of type T.
 */
package com.milavia.mango.video.listener;

public interface ResultCallback<T> {
    void onResult(T result);
}
