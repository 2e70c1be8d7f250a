package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;

import java.sql.SQLException;
import java.util.List;

/**
 * Reads stored stops: those of one location search, and a station's name and position (also of a trip's stop).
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
        String[] station = getStation(stationId);
        return station == null ? null : station[0];
    }

    /** The position of a station, or null when it is not stored. */
    public LookupLocation getLocationForStation(String stationId) throws SQLException {
        String[] station = getStation(stationId);
        if (station == null) {
            return null;
        }
        LookupLocation location = new LookupLocation();
        location.setLatitude(Double.parseDouble(station[1]));
        location.setLongitude(Double.parseDouble(station[2]));
        return location;
    }

    /** Name, latitude and longitude of a station found by a location search or stopped at by a stored trip. */
    private String[] getStation(String stationId) throws SQLException {
        StopLocation stop = mDatabaseHelper.getStopLocationDao().queryBuilder().orderBy("_id", false)
                .where().eq(StopLocation.STATION_ID, stationId).queryForFirst();
        if (stop != null) {
            return new String[] {stop.getName(), stop.getLat(), stop.getLon()};
        }
        Place place = mDatabaseHelper.getPlaceDao().queryBuilder().orderBy("id", false)
                .where().eq("apiId", stationId).queryForFirst();
        return place == null ? null : new String[] {place.getName(), place.getLat(), place.getLon()};
    }
}
