package com.milavia.app.wifi.callback;

/**
 * A callback that hands on one value.
 */
public interface Callback2<T> {
    void call(T value);
}
