package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads stored stops: those of one location search, and a station's name and position.
 */
public class HafasLocationListQueryHelper {

    private final HafasDatabaseHelper mDatabaseHelper;

    public HafasLocationListQueryHelper(HafasDatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    /** The stops of one location search, in the order found. */
    public List<StopLocation> getStopLocationsById(long listId) throws SQLException {
        return mDatabaseHelper.getStopLocationDao().queryBuilder().orderBy("_id", true)
                .where().eq(StopLocation.LIST_ID, listId).query();
    }

    /** The name of a station, or null when it is not stored. */
    public String getNameForStation(String stationId) throws SQLException {
        StopLocation stop = getStation(stationId);
        return stop == null ? null : stop.getName();
    }

    /** The position of a station, or null when it is not stored. */
    public LookupLocation getLocationForStation(String stationId) throws SQLException {
        StopLocation stop = getStation(stationId);
        if (stop == null) {
            return null;
        }
        LookupLocation location = new LookupLocation();
        location.setLatitude(Double.parseDouble(stop.getLat()));
        location.setLongitude(Double.parseDouble(stop.getLon()));
        return location;
    }

    private StopLocation getStation(String stationId) throws SQLException {
        return mDatabaseHelper.getStopLocationDao().queryBuilder().orderBy("_id", false)
                .where().eq(StopLocation.STATION_ID, stationId).queryForFirst();
    }
}
