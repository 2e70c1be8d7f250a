/*
 * Deletes a stored departure board, and what hangs off it, through the HAFAS ORMLite DAOs.
 * deleteDepartureBoard loads the board by id and runs deleteDeparture for each of its departures,
 * then deletes the board row last. deleteDeparture removes the departure's geometry ref and
 * journey detail ref before the departure row itself.
 */
package com.selvimex.core.android.routesearch;

import android.content.Context;

import com.selvimex.core.android.searchapi.hafas.model.GeometryRef;
import com.selvimex.core.android.searchapi.hafas.model.JourneyDetailRef;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.Departure;
import com.selvimex.core.android.searchapi.hafas.model.departureboard.DepartureBoard;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class DepartureBoardDeleter extends HafasDatabaseController {

    public DepartureBoardDeleter(Context context) {
        super(context);
    }

    /**
     * Returns the DAO's count for the board row only; departure deletions are not added. A
     * SQLException from any step propagates after the earlier deletes have already run.
     */
    public int deleteDepartureBoard(long hafasDepartureBoardId) throws SQLException {
        DepartureBoard db = getHafasDatabaseHelper().getDepartureBoardDao().queryForId(hafasDepartureBoardId);

        if (db != null) {
            Collection<Departure> departures = db.getDepartures();
            if (departures != null) {
                Iterator<Departure> it = departures.iterator();
                if (it != null) {
                    while (it.hasNext()) {
                        deleteDeparture(it.next());
                    }
                }
            }
        }
        return getHafasDatabaseHelper().getDepartureBoardDao().delete(db);
    }

    public int deleteDeparture(Departure d) throws SQLException {
        GeometryRef gr = d.getGeometryRef();
        if (gr != null) {
            getHafasDatabaseHelper().getGeometryRefDao().delete(gr);
        }

        JourneyDetailRef jdr = d.getJourneyDetailRef();
        if (jdr != null) {
            getHafasDatabaseHelper().getJourneyDetailRefDao().delete(jdr);
        }
        return getHafasDatabaseHelper().getDepartureDao().delete(d);
    }

}
