package com.milavia.app.wifi.base;

import com.tencent.mmkv.MMKV;

/**
 * 使用MMKV封装KVStore
 */
public class KvStore {

    /**
     * Uses the single MMKV instance returned by MMKV.k().
     */
    private MMKV store;

    private KvStore() {
        store = MMKV.k();
    }

    private static KvStore instance;

    /**
     * Built on first use. The check and the assignment are not synchronized.
     */
    public static KvStore getInstance() {
        if (instance == null) {
            instance = new KvStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.c(key, defaultValue);
    }

    public float getFloat(String key, float defValue) {
        return store.d(key, defValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.e(key, defaultValue);
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return store.f(key, 0L);
    }

    public long getLongOrDefault(String key, long defValue) {
        return store.f(key, defValue);
    }

    public String getString(String key) {
        return store.g(key);
    }

    public String getStringOrDefault(String key, String defValue) {
        return store.h(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        store.q(key, value);
    }

    public void putFloat(String key, float value) {
        store.l(key, value);
    }

    public void putInt(String key, int value) {
        store.m(key, value);
    }

    public void putLong(String key, long value) {
        store.n(key, value);
    }

    public void putString(String key, String value) {
        store.o(key, value);
    }

}
