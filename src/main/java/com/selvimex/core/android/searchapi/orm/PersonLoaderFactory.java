/*
 * Builds person loaders for one stored search result. Each ordering method replaces the prepared
 * person query that createLoader runs, using the result id held at that moment. Distance order
 * takes a location, and rating order is refused.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.location.Location;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.person.Person;

import java.sql.SQLException;

public class PersonLoaderFactory extends CoreSearchLoaderFactory<Person, String> {

    public PersonLoaderFactory(Context context, CoreSearchDatabaseHelper coreSearchDatabaseHelper,
            CoreSearchQueryHelper coreSearchQueryHelper, long searchResultDatabaseId)
            throws SQLException {
        super(context, coreSearchDatabaseHelper, coreSearchQueryHelper, searchResultDatabaseId);
    }

    @Override
    protected AndroidBaseDaoImpl<Person, String> getDao() throws SQLException {
        // The helper's cached person DAO is typed as AndroidBaseDaoImpl, which supplies the SQL
        // cursor loader.
        return mDatabaseHelper.getPersonDao();
    }

    @Override
    public void setOrderAlphabetical() throws SQLException {
        // The query is rebuilt from the current id, so an id changed afterwards is picked up only
        // by calling an ordering method again.
        mQuery = mCoreSearchQueryHelper.getPersonByAlphabetPreparedQuery(mSearchResultDatabaseId);
    }

    @Override
    public void setOrderDistance(Location location) throws SQLException {
        // The given location is fixed into the prepared query. A moved location needs a fresh
        // call.
        mQuery = mCoreSearchQueryHelper
                .getPersonByDistancePreparedQuery(mSearchResultDatabaseId, location);
    }

    @Override
    public void setOrderRating() throws SQLException {
        // Rating order is not offered for persons. The exception leaves the current query
        // unchanged.
        throw new IllegalStateException("order by rating not supported on persons");
    }

    @Override
    public void setOrderDefault() throws SQLException {
        // Invoked by the base constructor, so a new person factory begins with this query.
        mQuery = mCoreSearchQueryHelper.getPersonPreparedQuery(mSearchResultDatabaseId);
    }
}
