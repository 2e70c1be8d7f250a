/*
 * Base for per-database cleanup. A subclass decides whether a back stack entry needs its data and
 * how to delete that data. The clear call scans the fragment back stack from the top down and
 * stops at the first entry that needs the database. If none needs it, ClearDatabaseTask deletes on
 * a background thread. The context must be a FragmentActivity.
 */
package com.selvimex.core.android.orm;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Utility class for clearing old databases
 */
public abstract class DatabaseCleanupUtil {
    protected static final String TAG = "CORE_DATABASE_CLEANUP_UTIL";

    protected Context mContext;

    /**
     * Replaced on every clear call and read by callback().
     */
    protected DatabaseCleanupCallbackInterface mCallback;

    public DatabaseCleanupUtil(Context context) {
        mContext = context;
    }

    public void clearDatabaseIfNotUsedByFragmentsOnOnBackStack(DatabaseCleanupCallbackInterface callback) {
        mCallback = callback;

        // Throws ClassCastException if the context is not a FragmentActivity.
        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();

        int backstackCount = fragmentManager.getBackStackEntryCount();

        // With an empty back stack, nothing is cleared and the callback is not invoked.
        if (backstackCount > 0) {
            boolean isHafasInUse = false;

            // Walks from the newest entry to the oldest, for example indexes 2, 1, 0 for three
            // entries, and ends at the first entry in use.
            for (int i = backstackCount - 1; i >= 0 && !isHafasInUse; --i) {
                FragmentManager.BackStackEntry backstackEntry = fragmentManager.getBackStackEntryAt(i);

                if (isDatabaseInUseByFragment(backstackEntry)) {
                    isHafasInUse = true;
                }

                DebugLog.logDebug(TAG, "Database needed by " + backstackEntry.getName() + " ? " + isHafasInUse);
            }

            // When clearing, the callback fires only after the task completes, from onPostExecute
            // on the main thread; otherwise it is called right away.
            if (!isHafasInUse) {
                DebugLog.logDebug(TAG, "Database NOT needed by the fragments in backstack, calling clearing task");
                new ClearDatabaseTask().execute();
            } else {
                callback();
            }
        }
    }

    protected abstract boolean isDatabaseInUseByFragment(FragmentManager.BackStackEntry backstackEntry);

    private class ClearDatabaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so subclasses may do blocking database work here.
            clearAllPersistedResponses();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            callback();
        }
    }

    protected abstract void clearAllPersistedResponses();

    private void callback() {
        mCallback.onDatabaseCleanupCompleted();
    }

    public interface DatabaseCleanupCallbackInterface {

        void onDatabaseCleanupCompleted();
    }
}
