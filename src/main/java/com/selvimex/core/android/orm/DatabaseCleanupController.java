/*
 * Activity controller that clears old search databases one at a time each time it resumes. The
 * three cleanup utils are built once in onCreate. onResume starts a fresh pass over them. Each
 * util's completion callback lands in onDatabaseCleanupCompleted, which advances the shared
 * iterator to the next util.
 */
package com.selvimex.core.android.orm;

import android.content.Context;
import android.os.Bundle;

import com.selvimex.core.android.controller.ActivityController;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseCleanupUtil;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseCleanupUtil;
import com.selvimex.core.android.searchapi.orm.infopage.InfopageSearchDatabaseCleanupUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller that clears old databases one after another
 */
public class DatabaseCleanupController extends ActivityController implements DatabaseCleanupUtil.DatabaseCleanupCallbackInterface {

    /**
     * Replaced on every resume, so each pass starts again at the first util.
     */
    private Iterator<DatabaseCleanupUtil> mDatabaseCleanupIterator;
    private List<DatabaseCleanupUtil> mDatabaseCleanupUtils;

    public DatabaseCleanupController(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // List order is cleanup order: Hafas, then core search, then infopage.
        mDatabaseCleanupUtils = new ArrayList<DatabaseCleanupUtil>();
        mDatabaseCleanupUtils.add(new HafasDatabaseCleanupUtil(mContext));
        mDatabaseCleanupUtils.add(new CoreSearchDatabaseCleanupUtil(mContext));
        mDatabaseCleanupUtils.add(new InfopageSearchDatabaseCleanupUtil(mContext));
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new iterator restarts the chain even if an earlier pass had not reached its end.
        mDatabaseCleanupIterator = mDatabaseCleanupUtils.iterator();
        cleanNextDatabase();
    }

    @Override
    public void onDatabaseCleanupCompleted() {
        cleanNextDatabase();
    }

    /**
     * Cleanups are chained: each util's completion callback starts the next one. A util whose
     * database is still in use calls back right away.
     */
    private void cleanNextDatabase() {
        // Once all three utils have reported back, the chain simply stops.
        if (mDatabaseCleanupIterator.hasNext()) {
            mDatabaseCleanupIterator.next().clearDatabaseIfNotUsedByFragmentsOnOnBackStack(this);
        }
    }
}
