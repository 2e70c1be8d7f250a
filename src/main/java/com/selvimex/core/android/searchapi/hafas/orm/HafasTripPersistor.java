/*
 * Writes a trip search answer in one batch. It creates a new trip list stamped with the current
 * time, then each trip pointing to it, each trip's legs numbered from zero in list order, each
 * leg's origin and destination, and each leg's notes. Within this code a parent row is created
 * before its children, so generated ids already exist when children refer to them. The trip list's
 * generated id becomes the result id.
 */
package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Note;
import com.selvimex.core.android.searchapi.hafas.model.Place;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.model.TripList;
import com.selvimex.core.android.searchapi.hafas.model.TripResponse;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Stores a trip answer as one trip list: its trips, their legs in order, each leg's origin and
 * destination and its notes. The stored id is the trip list's.
 */
public class HafasTripPersistor extends ObjectPersistor<TripResponse, HafasDatabaseHelper> {

    public HafasTripPersistor(HafasDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected void persist(final TripResponse response) throws SQLException, APINoHitsException {
        // A null or empty answer becomes a no-hits error before anything is written.
        if (response == null || response.count() == 0) {
            throw new APINoHitsException("No trips found");
        }
        final TripList tripList = new TripList();
        tripList.setCreated(System.currentTimeMillis());
        try {
            mDatabaseHelper.getTripListDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    mDatabaseHelper.getTripListDao().create(tripList);
                    for (Trip trip : response.getTrips()) {
                        persistTrip(tripList, trip);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any exception from the batch reaches the caller as a SQLException with only its
            // message; mId is then not set.
            throw new SQLException(e.getMessage());
        }
        mId.set(tripList.getId());
    }

    private void persistTrip(TripList tripList, Trip trip) throws SQLException {
        trip.setTripList(tripList);
        mDatabaseHelper.getTripDao().create(trip);
        int index = 0;
        for (Leg leg : trip.getLegs()) {
            leg.setTrip(trip);
            // idx restarts at 0 for each trip, so a trip with three legs stores 0, 1 and 2.
            // Looking up a leg by position depends on this.
            leg.setIdx(index++);
            mDatabaseHelper.getLegDao().create(leg);
            // The origin is created before the destination, so ordering a trip's places by id
            // gives origin, destination, leg by leg.
            persistPlace(trip, leg, leg.getOrigin(), true);
            persistPlace(trip, leg, leg.getDestination(), false);
            for (Note note : leg.getNotes()) {
                note.setLeg(leg);
                mDatabaseHelper.getNoteDao().create(note);
            }
        }
    }

    private void persistPlace(Trip trip, Leg leg, Place place, boolean origin) throws SQLException {
        // A missing origin or destination is skipped, not stored.
        if (place != null) {
            place.setLeg(leg);
            // The trip was created earlier, so its id is already set. Copying it onto the place
            // lets all of a trip's places be queried without going through legs.
            place.setTripId(trip.getId());
            place.setOrigin(origin);
            mDatabaseHelper.getPlaceDao().create(place);
        }
    }
}
