/*
 * Base for factories that turn one stored search result into a cursor loader over its entities.
 * create picks the concrete factory from the result's display type. Each factory holds a prepared
 * query that its ordering methods replace, starting with the default order set during
 * construction. createLoader runs whichever query was set last, through the entity's DAO.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.support.v4.content.Loader;

import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

public abstract class CoreSearchLoaderFactory<T, K> {

    protected Context mContext;
    protected CoreSearchDatabaseHelper mDatabaseHelper;
    protected CoreSearchQueryHelper mCoreSearchQueryHelper;
    protected long mSearchResultDatabaseId;

    protected PreparedQuery<T> mQuery;

    public static CoreSearchLoaderFactory<? extends CoreSearchResultEntity, String> create(
            Context context, CoreSearchDatabaseHelper coreSearchDatabaseHelper,
            CoreSearchQueryHelper coreSearchQueryHelper, long searchResultDatabaseId,
            CoreSearchResult.DisplayType displayType) {
        try {

            // WEBSHOP and YP both go to the company factory. Any value not listed throws, and a
            // null display type throws NullPointerException from the switch itself.
            switch (displayType) {
                case WEBSHOP:
                case YP:
                    return new CompanyLoaderFactory(context, coreSearchDatabaseHelper,
                            coreSearchQueryHelper, searchResultDatabaseId);
                case WP:
                    return new PersonLoaderFactory(context, coreSearchDatabaseHelper,
                            coreSearchQueryHelper, searchResultDatabaseId);
                case GEO:
                    return new GeoLoaderFactory(context, coreSearchDatabaseHelper,
                            coreSearchQueryHelper, searchResultDatabaseId);
                default:
                    throw new IllegalStateException(
                            "can not return loader for unknown result list display type");
            }
        } catch (SQLException e) {
            // Constructors can throw SQLException while building the default query. It is rethrown
            // unchecked, carrying only its message.
            throw new IllegalStateException("Error while creating loader factory: " + e.getMessage());
        }
    }

    public CoreSearchLoaderFactory(Context context, CoreSearchDatabaseHelper databaseHelper,
            CoreSearchQueryHelper coreSearchQueryHelper, long searchResultDatabaseId) throws SQLException {
        mContext = context;
        mDatabaseHelper = databaseHelper;
        mCoreSearchQueryHelper = coreSearchQueryHelper;
        mSearchResultDatabaseId = searchResultDatabaseId;
        // This overridable call runs the subclass's setOrderDefault before the subclass
        // constructor body, so it may use only the fields assigned above. That is why they are set
        // first.
        setOrderDefault();
    }

    public PreparedQuery<T> getQuery() {
        return mQuery;
    }

    public Loader<Cursor> createLoader() throws SQLException {
        // The cursor reflects the ordering and result id captured when mQuery was last set, not
        // any later changes.
        return getDao().getSQLCursorLoader(mContext, mQuery);
    }

    public void setSearchResultDatabaseId(long searchResultDatabaseId) {
        // Only the id changes. mQuery still targets the old result until one of the setOrder
        // methods is called again.
        mSearchResultDatabaseId = searchResultDatabaseId;
    }

    protected abstract AndroidBaseDaoImpl<T, K> getDao() throws SQLException;

    public abstract void setOrderAlphabetical() throws SQLException;

    public abstract void setOrderDistance(Location location) throws SQLException;

    public abstract void setOrderRating() throws SQLException;

    public abstract void setOrderDefault() throws SQLException;

}
