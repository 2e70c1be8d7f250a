package com.selvimex.core.android.search.controller;

import android.content.Context;

import com.selvimex.core.android.orm.OrmLiteFragmentController;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * <code>
 * OrmLiteController</code> with a specific subclass of <code>
 * CoreSearchDatabaseHelper</code>.</p> Its responsibility is to provide the
 * search database helper.
 * 
 */
public class SearchDatabaseController extends OrmLiteFragmentController<OrmLiteSqliteOpenHelper> {
	public SearchDatabaseController(Context context) {
		super(context);
	}

	/**
	 * Get the <code>SearchDatabaseHelper</code>.</p> This will create it if it
	 * doesn't already exist.
	 */
	public CoreSearchDatabaseHelper getSearchDatabaseHelper() {
		// Created lazily on first request and kept in mDatabaseHelper, so later calls and
		// getHelper() return that same instance.
		if (mDatabaseHelper == null) {
			mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(mContext);
		}
		return (CoreSearchDatabaseHelper) mDatabaseHelper;
	}

	/**
	 * @see com.selvimex.core.android.orm.OrmLiteController#getHelper()
	 */
	@Override
	public OrmLiteSqliteOpenHelper getHelper() {
		// Delegates so callers of the base accessor get the search-specific helper.
		return getSearchDatabaseHelper();
	}
}
