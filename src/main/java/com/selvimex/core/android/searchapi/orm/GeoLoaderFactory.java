/*
 * Builds place loaders for one stored search result. Each ordering method asks the query helper
 * for a prepared place query bound to the current result id and stores it as the query
 * createLoader will run. Rating order is rejected.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.location.Location;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.place.Place;

import java.sql.SQLException;

public class GeoLoaderFactory extends CoreSearchLoaderFactory<Place, String> {

    public GeoLoaderFactory(Context context, CoreSearchDatabaseHelper coreSearchDatabaseHelper,
            CoreSearchQueryHelper coreSearchQueryHelper, long searchResultDatabaseId)
            throws SQLException {
        super(context, coreSearchDatabaseHelper, coreSearchQueryHelper, searchResultDatabaseId);
    }

    @Override
    protected AndroidBaseDaoImpl<Place, String> getDao() throws SQLException {
        // The cast inside getPlaceDao makes this an AndroidBaseDaoImpl, which provides the cursor
        // loader.
        return mDatabaseHelper.getPlaceDao();
    }

    @Override
    public void setOrderAlphabetical() throws SQLException {
        // Uses the result id held at call time, so call this after setSearchResultDatabaseId when
        // switching results.
        mQuery = mCoreSearchQueryHelper.getPlaceByAlphabetPreparedQuery(mSearchResultDatabaseId);
    }

    @Override
    public void setOrderDistance(Location location) throws SQLException {
        // The location is passed to the query helper once and fixed into the prepared query, so a
        // new location needs another call.
        mQuery = mCoreSearchQueryHelper
                .getPlaceByDistancePreparedQuery(mSearchResultDatabaseId, location);
    }

    @Override
    public void setOrderRating() throws SQLException {
        // Throws before mQuery is touched, so the previous ordering stays in effect.
        throw new IllegalStateException("order by rating not supported on places");
    }

    @Override
    public void setOrderDefault() throws SQLException {
        // Runs from the base constructor, so every new place factory starts with this query.
        mQuery = mCoreSearchQueryHelper.getPlacePreparedQuery(mSearchResultDatabaseId);
    }
}
