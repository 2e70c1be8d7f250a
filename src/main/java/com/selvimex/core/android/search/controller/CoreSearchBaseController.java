package com.selvimex.core.android.search.controller;

import android.content.Context;
import android.os.Bundle;

import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;

/**
 * Base controller for search controllers.</p> Creates a query helper and
 * manages access to database helpers.
 * 
 */
public class CoreSearchBaseController extends LayoutViewController {

	protected CoreSearchQueryHelper queryHelper;
	protected CoreSearchDatabaseHelper searchDatabaseHelper;

	/**
	 * Base controller constructor.
	 * 
	 * @param context
	 */
	protected CoreSearchBaseController(Context context) {
		super(context);
	}

	/**
	 * Create the query helper.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the query helper for database queries
		queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
	}

	/**
	 * Close down database helpers.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Release database helper and query helper
		if (searchDatabaseHelper != null) {
			searchDatabaseHelper.close();
		}
		queryHelper.close();
	}
}
