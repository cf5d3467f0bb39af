/*
 * Caches one object in memory and keeps it as JSON in SharedPrefManager under a fixed key. get
 * loads it on first use and set updates both the cache and storage, so the value survives
 * restarts. SharedPrefManager must be set up before either is called.
 */
package com.mirodor.classmate.yj.manager;

import com.alviro.xui.module.storage.SharedPrefManager;
import com.alviro.xui.util.JSONUtil;

/**
 * 以 JSON 存在 SharedPrefManager 里的一个对象，重启后仍在。
 */
public abstract class StoredManager<T> {

    private final String key;

    private final Class<T> type;

    /**
     * In-memory copy; null means not loaded yet or nothing stored.
     */
    private T value;

    protected StoredManager(String key, Class<T> type) {
        this.key = key;
        this.type = type;
    }

    /**
     * @return 存着的对象，没有时为 null
     */
    public T get() {
        if (value == null) {
            // Gson's fromJson returns null for a null string, so when nothing is stored get
            // returns null and tries storage again on the next call.
            value = JSONUtil.gson.fromJson(SharedPrefManager.getInstance().getString(key, null), type);
        }
        return value;
    }

    public void set(T value) {
        // The cache is updated first, so a later get returns this object without parsing.
        this.value = value;
        SharedPrefManager.getInstance().putString(key, JSONUtil.gson.toJson(value));
    }
}
