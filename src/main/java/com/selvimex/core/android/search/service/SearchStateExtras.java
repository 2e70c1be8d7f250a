/*
 * Static accessors for the state and error flags carried on the broadcast intent of a search. The
 * service writes the state and the flags, and receivers read them back to decide the outcome.
 * Every error flag defaults to false, and the state defaults to -1 when missing.
 */
package com.selvimex.core.android.search.service;

import android.content.Intent;

public class SearchStateExtras {

	public static void setSearchState(Intent intent, int state){
		intent.putExtra("com.selvimex.core.android.search.SearchState.SEARCH_STATE_KEY", state);
	}

	public static int getSearchState(Intent intent){
		// -1 means the intent carries no search state.
		return intent.getIntExtra("com.selvimex.core.android.search.SearchState.SEARCH_STATE_KEY", -1);
	}

	public static void setNetworkError(Intent intent, boolean hasError){
		intent.putExtra("com.selvimex.core.android.search.NETWORK_ERROR", hasError);
	}

	public static boolean hasNetworkError(Intent intent){
		return intent.getBooleanExtra("com.selvimex.core.android.search.NETWORK_ERROR", false);
	}

	public static void setServerError(Intent intent, boolean hasError){
		intent.putExtra("com.selvimex.core.android.search.SERVER_ERROR", hasError);
	}

	public static boolean hasServerError(Intent intent){
		return intent.getBooleanExtra("com.selvimex.core.android.search.SERVER_ERROR", false);
	}

	public static void setDatabaseError(Intent intent, boolean hasError){
		intent.putExtra("com.selvimex.core.android.search.DATABASE_ERROR", hasError);
	}

	public static boolean hasDatabaseError(Intent intent){
		return intent.getBooleanExtra("com.selvimex.core.android.search.DATABASE_ERROR", false);
	}

	public static void setNoHitsError(Intent intent, boolean noHits){
		intent.putExtra("com.selvimex.core.android.search.NO_HITS_ERROR", noHits);
	}

	public static boolean hasNoHitsError(Intent intent){
		return intent.getBooleanExtra("com.selvimex.core.android.search.NO_HITS_ERROR", false);
	}

	/**
	 * True when any one of the four flags is set, because they are short-circuit ORed.
	 */
	public static boolean hasAnyError(Intent intent){
		return hasNetworkError(intent)
			|| hasDatabaseError(intent)
			|| hasNoHitsError(intent)
			|| hasServerError(intent);
	}

	/**
	 * An intent with no error extras at all counts as a success.
	 */
	public static boolean isSuccess(Intent intent){
		return !hasAnyError(intent);
	}

}
