/*
 * Specialises the shared database cleanup for the core search store. It decides from a back-stack
 * entry's name whether that entry still uses the database. Its purge keeps only the last persisted
 * search result, and it logs and swallows any SQL error.
 */
package com.selvimex.core.android.searchapi.orm;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.selvimex.core.android.orm.DatabaseCleanupUtil;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;

public class CoreSearchDatabaseCleanupUtil extends DatabaseCleanupUtil {

    public CoreSearchDatabaseCleanupUtil(Context context) {
        super(context);
    }

    @Override
    protected boolean isDatabaseInUseByFragment(FragmentManager.BackStackEntry entry) {
        final String fragmentTag = entry.getName();
        // Only these two fragment names report the database as not in use. Any other name,
        // including a null one, reports it as in use.
        if ("SEARCH_FRAGMENT".equals(fragmentTag) || "MAP_FRAGMENT".equals(fragmentTag)) {
            return false;
        }
        return true;
    }

    @Override
    protected void clearAllPersistedResponses() {
        DebugLog.logDebug("CORE_DATABASE_CLEANUP_UTIL",
                "Clear all persisted core search result data except the last one");
        // The query helper is obtained here and closed below, so each cleanup opens and releases
        // its own handle.
        final CoreSearchQueryHelper queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
        try {
            queryHelper.deleteAllResultsExceptLast();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This runs whether or not the delete threw, because the SQLException is caught above
        // rather than propagated.
        queryHelper.close();
    }
}
