package com.milavia.app.wifi.callback;

/**
 * A callback that hands on one value.
 */
public interface Callback<T> {
    void call(T value);
}
