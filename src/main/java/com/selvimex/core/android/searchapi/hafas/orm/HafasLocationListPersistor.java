/*
 * Saves the stops of one location search in a single batch. Each stop is marked with a shared list
 * id taken from the current time, and that list id becomes the result id, so the stops can later
 * be read back as a group.
 */
package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.hafas.model.location.LocationServiceResponse;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Stores the stops of one location search under a new list id (the stored id).
 */
public class HafasLocationListPersistor extends ObjectPersistor<LocationServiceResponse, HafasDatabaseHelper> {

    public HafasLocationListPersistor(HafasDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected void persist(final LocationServiceResponse response) throws SQLException, APINoHitsException {
        // A null or empty answer becomes a no-hits error, and nothing is written.
        if (response == null || response.count() == 0) {
            throw new APINoHitsException("No stops found");
        }
        // This is not a generated row id but a milliseconds timestamp that every stop of this
        // search carries.
        final long listId = System.currentTimeMillis();
        try {
            mDatabaseHelper.getStopLocationDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for (StopLocation stop : response.getStopLocations()) {
                        stop.setListId(listId);
                        mDatabaseHelper.getStopLocationDao().create(stop);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Failures reach the caller as a SQLException with the cause's message, and mId is not
            // set by this call.
            throw new SQLException(e.getMessage());
        }
        mId.set(listId);
    }
}
