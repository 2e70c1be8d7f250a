package com.selvimex.core.android.search.service;

import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;

/**
 * Base search service for Hafas searches managing the common database.
 *
 */
public abstract class HafasService<T>
        extends PersistingSearchService<T, HafasDatabaseHelper> {

    /**
     * The shared database helper. Lazy-loaded.
     */
    protected HafasDatabaseHelper databaseHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null means no helper was ever requested, so there is nothing to close.
        if (databaseHelper != null) {
            databaseHelper.close();
        }
    }

    protected HafasDatabaseHelper getDatabaseHelper() {
        // Created on first use and kept for the service's lifetime.
        if (databaseHelper == null) {
            databaseHelper = HafasDatabaseHelper.getHelper(this);
        }
        return databaseHelper;
    }

}
