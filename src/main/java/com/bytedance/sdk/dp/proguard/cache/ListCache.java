/*
 * Keeps an in-memory map from non-empty string keys to lists of strings, shared through one lazily
 * created instance. update adds or removes a value under a key and creates that key's list on
 * first use. getList returns a copy of the list, or null for an empty key or a key never updated.
 */
package com.bytedance.sdk.dp.proguard.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class ListCache {

    // ListCache 实例，用于管理 list 类型的缓存
    private static ListCache instance;

    // 内存缓存，使用 map 存储字符串列表
    private final Map<String, List<String>> cache;

    // 私有构造函数，初始化缓存
    private ListCache() {
        cache = new ConcurrentHashMap<>();
    }

    // 获取 ListCache 实例
    public static ListCache getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops a
        // thread that waited on the lock from building a second one.
        if (instance == null) {
            synchronized (ListCache.class) {
                if (instance == null) {
                    instance = new ListCache();
                }
            }
        }
        return instance;
    }

    // 获取或创建指定 key 的列表
    private synchronized List<String> getOrCreateList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<String> list = cache.get(key);
        if (list == null) {
            // A copy-on-write list lets update change the list without holding this lock.
            list = new CopyOnWriteArrayList<>();
            cache.put(key, list);
        }
        return cache.get(key);
    }

    // 获取指定 key 的字符串列表
    public List<String> getList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        List<String> list = cache.get(key);
        if (list != null) {
            // A copy is returned, so callers' edits never reach the cache.
            return new ArrayList<>(list);
        }
        return null;
    }

    // 更新指定 key 的列表，添加或删除字符串
    public void update(String key, String value, boolean add) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        List<String> list = getOrCreateList(key);
        if (list != null) {
            if (add) {
                list.add(value);
            } else {
                // Only the first equal entry is removed, so a value added twice stays once.
                list.remove(value);
            }
        }
    }
}
