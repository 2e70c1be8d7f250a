/*
 * Holds at most maxSize values in a map whose access is synchronized, and hands them out wrapped
 * in an Observable.
 */
package com.core.nautical.util;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * A size-bounded cache based on LinkedHashMap that drops the eldest entry once full.
 */
public class LruCache<K, V> {

    private final int maxSize;

    private LinkedHashMap<K, V> map;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
        map = new LinkedHashMap<K, V>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry eldest) {
                // Checked after each put: with maxSize 2, putting a third distinct key removes the
                // entry that was inserted first.
                return size() > LruCache.this.maxSize;
            }
        };
    }

    /**
     * Returns null, not an empty Observable, when the key is absent or mapped to null.
     */
    public synchronized Observable<V> get(K key) {
        V value = map.get(key);
        return value != null ? Observable.just(value) : null;
    }

    public synchronized void put(K key, V value) {
        map.put(key, value);
    }
}
