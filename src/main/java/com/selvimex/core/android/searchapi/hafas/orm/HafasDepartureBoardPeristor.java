/*
 * Writes a departure board answer into the shared database in one batch. A new empty board row
 * comes first; then, for each departure, its journey-detail and geometry references and the
 * departure row itself, pointing at the board. After the batch succeeds, the board's generated id
 * is set as the result id.
 */
package com.selvimex.core.android.searchapi.hafas.orm;

import com.selvimex.core.android.orm.ObjectPersistor;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoard;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoardResponse;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Stores a departure board answer as a new board with its departures and their references; the
 * stored id is the board's.
 */
public class HafasDepartureBoardPeristor extends ObjectPersistor<DepartureBoardResponse, HafasDatabaseHelper> {

    public HafasDepartureBoardPeristor(HafasDatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    @Override
    protected void persist(final DepartureBoardResponse response) throws SQLException, APINoHitsException {
        // A null or empty answer becomes a no-hits error before anything is written.
        if (response == null || response.count() == 0) {
            throw new APINoHitsException("No departures found");
        }
        final DepartureBoard board = new DepartureBoard();
        try {
            mDatabaseHelper.getDepartureBoardDao().callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The board is created first so it has its generated id before any departure
                    // refers to it.
                    mDatabaseHelper.getDepartureBoardDao().create(board);
                    for (Departure departure : response.getDepartures()) {
                        // References are created before their departure, so the departure row can
                        // point at their ids; a null reference is simply skipped.
                        if (departure.getJourneyDetailRef() != null) {
                            mDatabaseHelper.getJourneyDetailRefDao().create(departure.getJourneyDetailRef());
                        }
                        if (departure.getGeometryRef() != null) {
                            mDatabaseHelper.getGeometryRefDao().create(departure.getGeometryRef());
                        }
                        departure.setDepartureBoard(board);
                        mDatabaseHelper.getDepartureDao().create(departure);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Any failure inside the batch, whether SQL or not, reaches the caller as a
            // SQLException carrying only the message.
            throw new SQLException(e.getMessage());
        }
        // Reached only after a successful batch, so a failed save does not set the id in this
        // call.
        mId.set(board.getId());
    }
}
