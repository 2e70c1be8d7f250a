/*
 * Builds an old-format SQLite database by hand, with a route table and a waypoint table linked by
 * route id, then starts the chart screen. The outcome is checked in three places: the preference
 * flag, the route list rows and the Realm rows. Waypoint rows are inserted out of position order,
 * so the decoded latitudes show that the move sorts them by position and not by insertion.
 */
package com.core.nautical.route.sync;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-time move of the routes of the old ORMLite database into the Realm store, which the chart screen makes
 * on its creation while the move isn't marked done: the route list then shows them, their waypoints in order, and
 * the move is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRouteMoveTest {

    @Test
    public void oldRoutesReachTheRouteListWithTheirWaypointsInOrder() {
        ChartSetup.emptyStore();
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("selvimex_nautical.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE nauticalroute (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, ordering INTEGER)");
        db.execSQL("CREATE TABLE nauticalroutewaypoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude DOUBLE,"
                + " longitude DOUBLE, position INTEGER, nauticalRoute_id INTEGER)");
        db.execSQL("INSERT INTO nauticalroute (_id, name, ordering) VALUES (1, 'Harbour run', 0)");
        db.execSQL("INSERT INTO nauticalroute (_id, name, ordering) VALUES (2, 'Island loop', 1)");
        // Each row holds latitude, longitude, position and route id. Route 1 gets three waypoints
        // inserted as positions 2, 0 and 1; route 2 gets a single waypoint.
        Object[][] waypoints = {{59.3, 18.2, 2, 1}, {59.1, 18.0, 0, 1}, {59.2, 18.1, 1, 1}, {58.0, 17.0, 0, 2}};
        for (Object[] w : waypoints) {
            db.execSQL("INSERT INTO nauticalroutewaypoint (latitude, longitude, position, nauticalRoute_id)"
                    + " VALUES (?, ?, ?, ?)", w);
        }
        db.setVersion(2);
        db.close();

        ChartScreen chart = ChartScreen.start();
        // The flag is already set when start returns, so the move has run during the screen's
        // creation.
        assertTrue(new NauticalPreferences(app).isRouteMigrated());
        chart.openMenuRow(R.string.launch_route_list);
        RecyclerView list = chart.activity.findViewById(R.id.listView);
        // At least three children are awaited for the two routes. Only the first two rows are
        // read, and either order passes because the names are checked with contains.
        await(() -> list.getChildCount() >= 3);
        List<String> names = new ArrayList<>();
        for (int row = 0; row < 2; row++) {
            names.add(((TextView) list.getChildAt(row).findViewById(R.id.name_label)).getText().toString());
        }
        assertTrue(names.toString(), names.contains("Harbour run") && names.contains("Island loop"));

        // The moved route's uuid links it to its coordinates row, whose string decodes to the
        // waypoints.
        String harbourRun = RealmProvider.getRealm().where(NauticalRouteCache.class).equalTo("name", "Harbour run")
                .findFirst().getUuid();
        List<LatLng> points = PolyUtil.decode(RealmProvider.getRealm().where(NauticalRouteCoordsCache.class)
                .equalTo("uuid", harbourRun).findFirst().getCoords());
        assertEquals(3, points.size());
        // Expected order is 59.1, 59.2, 59.3 (positions 0, 1, 2), even though 59.3 was inserted
        // first.
        assertEquals(59.1, points.get(0).latitude, 1e-5);
        assertEquals(59.2, points.get(1).latitude, 1e-5);
        assertEquals(59.3, points.get(2).latitude, 1e-5);
    }
}
