/*
 * Backs a CursorLoaderBase with an ORMLite query. queryHistory runs the prepared query through the
 * DAO, fills the cursor and registers a ForceLoadContentObserver on it, so that a change to the
 * data makes the loader load again.
 */
package com.selvimex.core.android.orm;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.j256.ormlite.stmt.PreparedQuery;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.widget.CursorLoaderBase;

import java.sql.SQLException;

/**
 * Loads the cursor of an ORMLite query through its DAO, and reloads when the content uri (if given) or the
 * cursor's own data changes.
 */
public class OrmliteCursorLoader<T> extends CursorLoaderBase {

    private final AndroidBaseDaoImpl<T, ?> dao;
    private final PreparedQuery<T> query;
    private final Uri contentUri;
    /**
     * This single observer is registered on every cursor the loader returns.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public OrmliteCursorLoader(Context context, AndroidBaseDaoImpl<T, ?> dao, PreparedQuery<T> query) {
        this(context, dao, query, null);
    }

    public OrmliteCursorLoader(Context context, AndroidBaseDaoImpl<T, ?> dao, PreparedQuery<T> query, Uri contentUri) {
        super(context);
        this.dao = dao;
        this.query = query;
        this.contentUri = contentUri;
    }

    @Override
    public Cursor queryHistory() {
        try {
            Cursor cursor = dao.getCursor(query);
            // Calling getCount makes the cursor run its query now, inside queryHistory, instead of
            // later when the cursor is first read.
            cursor.getCount();
            cursor.registerContentObserver(observer);
            // Without a content uri, the cursor reacts only to changes to its own data.
            if (contentUri != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
            }
            return cursor;
        } catch (SQLException e) {
            DebugLog.logError("CORE_ORM_CURSOR_LOADER", "query failed", e);
            return null;
        }
    }
}
