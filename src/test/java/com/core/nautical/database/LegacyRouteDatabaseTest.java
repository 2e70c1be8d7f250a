/*
 * Robolectric test that writes a version 1 route database by hand, then opens it through
 * RouteRepository, which must upgrade it. It checks the route order after the upgrade. It also
 * checks that waypoints come back sorted by their position column.
 */
package com.core.nautical.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.core.nautical.model.NauticalRoute;
import com.core.nautical.model.NauticalRouteWaypoint;
import com.core.nautical.route.database.RouteRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LegacyRouteDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A route database as the first app version left it: no ordering column. */
    private void writeVersionOneDatabase() {
        // The file name must match the one RouteRepository opens, or the repository would create a
        // new database instead of upgrading this one.
        SQLiteDatabase db = context.openOrCreateDatabase("selvimex_nautical.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE nauticalroute (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR)");
        db.execSQL("CREATE TABLE nauticalroutewaypoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude DOUBLE,"
                + " longitude DOUBLE, position INTEGER, nauticalRoute_id INTEGER)");
        // Route 3 is inserted before route 1, so reading in id order differs from insertion order.
        db.execSQL("INSERT INTO nauticalroute (_id, name) VALUES (3, 'Harbour run')");
        db.execSQL("INSERT INTO nauticalroute (_id, name) VALUES (1, 'Island loop')");
        // Each row is latitude, longitude, position and route id; route 3's waypoints are inserted
        // out of position order (2, 0, 1).
        Object[][] waypoints = {{59.3, 18.1, 2, 3}, {59.1, 18.0, 0, 3}, {59.2, 18.05, 1, 3}, {58.0, 17.0, 0, 1}};
        for (Object[] w : waypoints) {
            db.execSQL("INSERT INTO nauticalroutewaypoint (latitude, longitude, position, nauticalRoute_id)"
                    + " VALUES (?, ?, ?, ?)", w);
        }
        // Setting the version to 1 is what makes the repository's helper run its upgrade when the
        // database is opened.
        db.setVersion(1);
        db.close();
    }

    @Test
    public void routesOfTheFirstVersionAreReadInIdOrderWithTheirWaypointsInPosition() throws Exception {
        writeVersionOneDatabase();

        RouteRepository repository = RouteRepository.create(context);
        List<NauticalRoute> routes = repository.getRoutes();
        // the upgrade to version 2 orders the existing routes by their ids
        assertEquals("Island loop", routes.get(0).getName());
        assertEquals("Harbour run", routes.get(1).getName());
        // Harbour run's order after the upgrade equals its id, 3.
        assertEquals(3, routes.get(1).getOrder());

        List<NauticalRouteWaypoint> waypoints = repository.getWaypoints(routes.get(1));
        assertEquals(3, waypoints.size());
        // Position 0 holds 59.1 and position 2 holds 59.3, so these checks show the waypoints were
        // sorted by position, not by insertion.
        assertEquals(59.1, waypoints.get(0).getLatitude(), 1e-9);
        assertEquals(59.3, waypoints.get(2).getLatitude(), 1e-9);
        repository.close();
    }
}
