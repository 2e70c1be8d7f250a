/*
 * Map that can be looked up in both directions; put keeps the forward and reverse maps in step.
 */
package com.core.nautical.util;

import java.util.HashMap;
import java.util.Map;

/** A map which keeps both directions of the mapping. **/
public class BiMap<K, V> {
	private Map<K, V> forwardMap = new HashMap<>();
	private Map<V, K> reverseMap = new HashMap<>();

	public void put(final K key, final V value) {
		final V oldValue = forwardMap.put(key, value);
		// Removes the stale reverse entry: put(a,1) then put(a,2) removes 1→a before adding 2→a.
		if (oldValue != null && key.equals(reverseMap.get(oldValue))) {
			reverseMap.remove(oldValue);
		}
		reverseMap.put(value, key);
	}

	public V get(final K key) {
		return forwardMap.get(key);
	}

	public K getKeyForValue(final V value) {
		return reverseMap.get(value);
	}
}
