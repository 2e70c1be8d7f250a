/*
 * Rx action that stores each non-null result in the given LruCache under a fixed key; null results
 * are skipped.
 */
package com.core.nautical.util;

import rx.functions.Action1;

public class MapPutAction<K, V> implements Action1<V> {
	private final LruCache<K, V> map;
	private final K key;

	public MapPutAction(final LruCache<K, V> map, final K key) {
		this.map = map;
		this.key = key;
	}

	@Override
	public void call(final V result) {
		if (result != null) {
			map.put(key, result);
		}
	}
}
