package com.selvimex.core.android.search.controller;

import android.content.Context;

import com.selvimex.core.android.orm.OrmLiteFragmentController;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Database helper for Fragments.</p> Follows the same pattern as
 * <code>SearchDatabaseController</code>.
 * 
 */
public class SearchFragmentDatabaseController extends OrmLiteFragmentController {
	/**
	 * Construction.
	 */
	public SearchFragmentDatabaseController(Context context) {
		super(context);
	}

	/**
	 * Get the search database helper instance.
	 * 
	 * @see com.selvimex.core.android.orm.OrmLiteController#getHelper()
	 */
	@Override
	public OrmLiteSqliteOpenHelper getHelper() {
		// Delegates so the base accessor and this one share the same lazily created helper.
		return getSearchDatabaseHelper();
	}

	/**
	 * Get the search database helper instance, creating it if needed.
	 */
	public CoreSearchDatabaseHelper getSearchDatabaseHelper() {
		// Created only on first request; later calls reuse the instance in mDatabaseHelper.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(mContext);
		}
		return (CoreSearchDatabaseHelper) mDatabaseHelper;
	}
}
