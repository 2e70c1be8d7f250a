/*
 * Stores a sort type in an Intent extra as its enum name and reads it back, giving DEFAULT when
 * the extra is absent.
 */
package com.selvimex.core.android.search.adapter;

import android.content.Intent;

public class SortTypeExtras {
	private static String extraKey = "com.selvimex.core.android.search.service.SortType";

	public static void putSortType(Intent intent, SortType sortType) {
		intent.putExtra(extraKey, sortType.name());
	}
	public static SortType getSortType(Intent intent) {
		SortType result;
		if (intent.getStringExtra(extraKey) != null) {
			// valueOf throws IllegalArgumentException if the stored name matches no constant.
			result = SortType.valueOf(intent.getStringExtra(extraKey));
		} else {
			result = SortType.DEFAULT;
		}
		return result;
	}

	public enum SortType {
		INVALID, DEFAULT, ALPHABETICALLY, PROXIMITY, RATING
	}

}
