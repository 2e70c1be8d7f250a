/*
 * Supplies the company DAO and company queries to the base loader factory, which works over the
 * hits of one search result. Each order setter replaces mQuery with a prepared query from the
 * query helper, limited to the search result id given at construction. The setter called last
 * decides the order.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.location.Location;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.company.Company;

import java.sql.SQLException;

/**
 * Loader factory for the Company rows of a search result. Supports default, alphabetical, rating
 * and distance order.
 */
public class CompanyLoaderFactory extends CoreSearchLoaderFactory<Company, String> {

    public CompanyLoaderFactory(Context context, CoreSearchDatabaseHelper coreSearchDatabaseHelper,
            CoreSearchQueryHelper coreSearchQueryHelper, long searchResultDatabaseId)
            throws SQLException {
        super(context, coreSearchDatabaseHelper, coreSearchQueryHelper, searchResultDatabaseId);
    }

    @Override
    protected AndroidBaseDaoImpl<Company, String> getDao() throws SQLException {
        // Rows are read through the company DAO of the shared search database helper.
        return mDatabaseHelper.getCompanyDao();
    }

    @Override
    public void setOrderAlphabetical() throws SQLException {
        mQuery = mCoreSearchQueryHelper.getCompanyByAlphabetPreparedQuery(mSearchResultDatabaseId);
    }

    @Override
    public void setOrderDistance(Location location) throws SQLException {
        // The location is passed on to the query helper, which builds the distance ordering from
        // it.
        mQuery = mCoreSearchQueryHelper.getCompanyByDistancePreparedQuery(mSearchResultDatabaseId, location);
    }

    @Override
    public void setOrderRating() throws SQLException {
        mQuery = mCoreSearchQueryHelper.getCompanyByRatingPreparedQuery(mSearchResultDatabaseId);
    }

    @Override
    public void setOrderDefault() throws SQLException {
        mQuery = mCoreSearchQueryHelper.getCompanyPreparedQuery(mSearchResultDatabaseId);
    }
}
