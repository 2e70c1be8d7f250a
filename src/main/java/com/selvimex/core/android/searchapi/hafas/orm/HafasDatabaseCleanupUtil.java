/*
 * Tells the base cleanup which back-stack entries count as using the public-transport database,
 * and empties the trip tables when the base class asks for it. Any entry whose name is neither the
 * search tag nor the map tag counts as a user, including an entry with a null name, because null
 * fails both equals checks.
 */
package com.selvimex.core.android.searchapi.hafas.orm;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.selvimex.core.android.orm.DatabaseCleanupUtil;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Clears the stored trips, stops and departure boards when no fragment on the back stack shows them
 * (only the search and map fragments don't).
 */
public class HafasDatabaseCleanupUtil extends DatabaseCleanupUtil {

    public HafasDatabaseCleanupUtil(Context context) {
        super(context);
    }

    @Override
    protected boolean isDatabaseInUseByFragment(FragmentManager.BackStackEntry entry) {
        final String fragmentTag = entry.getName();
        return !("SEARCH_FRAGMENT".equals(fragmentTag) || "MAP_FRAGMENT".equals(fragmentTag));
    }

    @Override
    protected void clearAllPersistedResponses() {
        DebugLog.logDebug("CORE_DATABASE_CLEANUP_UTIL", "Clear all persisted public transport data");
        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(mContext);
        try {
            // Children are cleared before parents: places and notes, then legs, trips and trip
            // lists. Only these five tables are emptied; stop and departure tables keep their
            // rows.
            TableUtils.clearTable(helper.getConnectionSource(), com.selvimex.core.android.searchapi.hafas.model.Place.class);
            TableUtils.clearTable(helper.getConnectionSource(), com.selvimex.core.android.searchapi.hafas.model.Note.class);
            TableUtils.clearTable(helper.getConnectionSource(), com.selvimex.core.android.searchapi.hafas.model.Leg.class);
            TableUtils.clearTable(helper.getConnectionSource(), com.selvimex.core.android.searchapi.hafas.model.Trip.class);
            TableUtils.clearTable(helper.getConnectionSource(), com.selvimex.core.android.searchapi.hafas.model.TripList.class);
        } catch (SQLException e) {
            // Clearing stops at the first table that fails. Tables earlier in the list are already
            // empty, later ones keep their rows, and only the message is logged.
            DebugLog.logError("CORE_DATABASE_CLEANUP_UTIL", e.getMessage());
        }
        // Runs whether or not clearing failed, which balances the getHelper call above so the
        // shared helper's use count drops again.
        helper.close();
    }
}
