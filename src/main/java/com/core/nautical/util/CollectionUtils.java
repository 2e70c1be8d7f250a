package com.core.nautical.util;

import java.util.Collection;

/**
 * Collection helper methods.
 */
public class CollectionUtils {

	/**
	 * Returns true if collection is empty.
	 *
	 * @param collection collection to check.
	 * @return true if collection is empty.
	 */
	public static boolean isEmpty(final Collection collection) {
		return collection == null || collection.isEmpty();
	}

	/**
	 * Returns true if collection is not empty.
	 *
	 * @param collection collection to check.
	 * @return true if collection is not empty.
	 */
	public static boolean isNotEmpty(final Collection collection) {
		return !isEmpty(collection);
	}

	public static <K, V> BiMap<K, V> toMap(K[] keys, V[] values) {
		BiMap<K, V> result = new BiMap<>();
		for (int i = 0; i < keys.length; i++) {
			result.put(keys[i], values[i]);
		}
		return result;
	}
}
