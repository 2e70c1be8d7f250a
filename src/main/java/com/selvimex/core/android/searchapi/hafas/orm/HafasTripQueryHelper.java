package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Note;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads stored trips: their legs, places and notes.
 */
public class HafasTripQueryHelper {

    private final HafasDatabaseHelper mDatabaseHelper;

    public HafasTripQueryHelper(HafasDatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    /** The trips of a trip list, last one first. */
    public List<Trip> getTripForIdDescending(long tripListId) throws SQLException {
        return mDatabaseHelper.getTripDao().queryBuilder().orderBy("id", false)
                .where().eq(Trip.TRIPLIST_ID, tripListId).query();
    }

    /** The leg at a position of a trip, or null. */
    public Leg getLegAtPosition(long tripId, int position) throws SQLException {
        return mDatabaseHelper.getLegDao().queryBuilder().where().eq(Leg.TRIP_ID, tripId).and().eq("idx", position)
                .queryForFirst();
    }

    /** The places of a trip in order: each leg's origin, then its destination. */
    public List<Place> getPlacesForTrip(long tripId) throws SQLException {
        return mDatabaseHelper.getPlaceDao().queryBuilder().orderBy("id", true).where().eq(Place.TRIP_ID, tripId).query();
    }

    /** A leg's origin (departure) or destination. */
    public Place getPlaceForLeg(long legId, boolean isDeparture) throws SQLException {
        return mDatabaseHelper.getPlaceDao().queryBuilder().where().eq(Place.LEG_ID, legId).and()
                .eq(Place.ORIGIN, isDeparture).queryForFirst();
    }

    /** Where the trip starts: the first origin. */
    public Place getStartPlaceForTrip(long tripId) throws SQLException {
        List<Place> places = getPlacesForTrip(tripId);
        return places.isEmpty() ? null : places.get(0);
    }

    /** Where the trip ends: the last destination. */
    public Place getEndPlaceForTrip(long tripId) throws SQLException {
        List<Place> places = getPlacesForTrip(tripId);
        return places.isEmpty() ? null : places.get(places.size() - 1);
    }

    /** A leg's note under a key, or null. */
    public Note getNoteForLeg(long legId, String key) throws SQLException {
        return mDatabaseHelper.getNoteDao().queryBuilder().where().eq(Note.LEG_ID, legId).and().eq("key", key)
                .queryForFirst();
    }

    /** When a departure leaves, from its date ("yyyy-MM-dd") and time ("HH:mm" or "HH:mm:ss"). */
    public Date getDepartureTime(Departure departure) throws ParseException {
        String time = departure.getTime();
        String pattern = time != null && time.length() > 5 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.US).parse(departure.getDate() + " " + time);
    }
}
