/*
 * Lazily created singleton around MMKV's default instance. Its typed getters return a caller-given
 * default for absent keys, and its setters encode the value straight away. MMKV must be
 * initialized before the first getInstance call.
 */
package com.milavia.app.wifi.base;

import com.tencent.mmkv.MMKV;

/**
 * 使用MMKV封装KVStore
 */
public class KvStore {

    /**
     * Uses the single MMKV instance returned by MMKV.defaultMMKV().
     */
    private MMKV store;

    private KvStore() {
        store = MMKV.defaultMMKV();
    }

    private static KvStore instance;

    public static KvStore getInstance() {
        if (instance == null) {
            instance = new KvStore();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store.decodeBool(key, defaultValue);
    }

    public float getFloat(String key, float defValue) {
        return store.decodeFloat(key, defValue);
    }

    public int getInt(String key, int defaultValue) {
        return store.decodeInt(key, defaultValue);
    }

    /**
     * Absent keys read as 0.
     */
    public long getLong(String key) {
        return store.decodeLong(key, 0L);
    }

    public long getLongOrDefault(String key, long defValue) {
        return store.decodeLong(key, defValue);
    }

    /**
     * No default is supplied, so the result for an absent key is MMKV's own.
     */
    public String getString(String key) {
        return store.decodeString(key);
    }

    /**
     * Returns defValue for absent keys; for example, AppSettings passes "" when reading the user
     * id.
     */
    public String getStringOrDefault(String key, String defValue) {
        return store.decodeString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        store.encode(key, value);
    }

    public void putFloat(String key, float value) {
        store.encode(key, value);
    }

    public void putInt(String key, int value) {
        store.encode(key, value);
    }

    public void putLong(String key, long value) {
        store.encode(key, value);
    }

    public void putString(String key, String value) {
        store.encode(key, value);
    }

}
