/*
 * Loads the query's rows as a list in the background and keeps the last result. A restarted loader
 * hands that list back at once and queries again only when the content has changed or nothing is
 * cached yet.
 */
package com.selvimex.core.android.orm;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.stmt.PreparedQuery;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.List;

/**
 * Loads the rows of an ORMLite query through its DAO, off the main thread.
 */
public class OrmliteListLoader<T> extends AsyncTaskLoader<List<T>> {

    private final AndroidBaseDaoImpl<T, ?> dao;
    private final PreparedQuery<T> query;
    /**
     * The last delivered list; it is null before the first load and again after a reset.
     */
    private List<T> result;

    public OrmliteListLoader(Context context, AndroidBaseDaoImpl<T, ?> dao, PreparedQuery<T> query) {
        super(context);
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<T> loadInBackground() {
        try {
            return dao.query(query);
        } catch (SQLException e) {
            DebugLog.logError("CORE_ORM_LIST_LOADER", "query failed", e);
            // A failed query yields null, which onStartLoading treats as having no result, so it
            // loads again on the next start.
            return null;
        }
    }

    @Override
    public void deliverResult(List<T> data) {
        result = data;
        // The result is kept even while the loader is stopped, so the next onStartLoading can
        // deliver it.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Cleared after the load is cancelled, so a later start queries again.
        result = null;
    }
}
