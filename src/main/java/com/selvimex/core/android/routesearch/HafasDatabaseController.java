/*
 * Database controller that hands out the shared HafasDatabaseHelper, fetched from mContext on
 * first use and kept in the inherited mDatabaseHelper field; getHelper returns the same object.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;

import com.selvimex.core.android.orm.OrmLiteFragmentController;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;

public class HafasDatabaseController extends OrmLiteFragmentController {
	
	@Override
	public HafasDatabaseHelper getHelper() {
		return getHafasDatabaseHelper();
	}
	
	public HafasDatabaseController(Context c){
		super(c);

	}
	
	public HafasDatabaseHelper getHafasDatabaseHelper() {
		if(mDatabaseHelper == null){
			mDatabaseHelper = HafasDatabaseHelper.getHelper(mContext);
		}
		
		return (HafasDatabaseHelper) mDatabaseHelper;
	}
	
	/**
	 * Returns null both when no trip has this id and when the query throws.
	 */
	public Trip getTrip(long tripId) {
		try {
			return getHafasDatabaseHelper().getTripDao().queryForId(tripId);
		} catch (SQLException e) {
			return null;
		}
	}
}
