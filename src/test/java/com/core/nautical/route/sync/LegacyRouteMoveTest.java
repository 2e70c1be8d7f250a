package com.core.nautical.route.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.selvimex.mobile.config.RemoteConfig;

import io.realm.Realm;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.observers.TestSubscriber;

/**
 * The one-time move of the routes of the old ORMLite database into the Realm store, as the chart screen adds it on
 * its creation while the move isn't marked done: afterwards the route list shows them with their waypoints in
 * order, and the move is marked done.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRouteMoveTest {

    @Test
    public void oldRoutesReachTheRouteListWithTheirWaypointsInOrder() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Realm store = RealmProvider.getRealm();
        store.executeTransaction(realm -> realm.deleteAll());
        store.close();
        SQLiteDatabase db = host.openOrCreateDatabase("selvimex_nautical.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE nauticalroute (_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR, ordering INTEGER)");
        db.execSQL("CREATE TABLE nauticalroutewaypoint (_id INTEGER PRIMARY KEY AUTOINCREMENT, latitude DOUBLE,"
                + " longitude DOUBLE, position INTEGER, nauticalRoute_id INTEGER)");
        db.execSQL("INSERT INTO nauticalroute (_id, name, ordering) VALUES (1, 'Harbour run', 0)");
        db.execSQL("INSERT INTO nauticalroute (_id, name, ordering) VALUES (2, 'Island loop', 1)");
        Object[][] waypoints = {{59.3, 18.2, 2, 1}, {59.1, 18.0, 0, 1}, {59.2, 18.1, 1, 1}, {58.0, 17.0, 0, 2}};
        for (Object[] w : waypoints) {
            db.execSQL("INSERT INTO nauticalroutewaypoint (latitude, longitude, position, nauticalRoute_id)"
                    + " VALUES (?, ?, ?, ?)", w);
        }
        db.setVersion(2);
        db.close();
        NauticalPreferences preferences = new NauticalPreferences(host);
        assertFalse(preferences.isRouteMigrated());

        new RouteCacheSyncController(host, preferences).onCreate(null);

        assertTrue(preferences.isRouteMigrated());
        RouteRealmStore routes = new RouteRealmStore(new CloudLimits(new RemoteConfig.RemoteConfigBuilder(host).build()));
        TestSubscriber<List<INauticalRoute>> listed = new TestSubscriber<>();
        routes.getRouteList(Sort.ASCENDING, false).subscribe(listed);
        Map<String, String> uuids = new HashMap<>();
        for (INauticalRoute route : listed.getOnNextEvents().get(0)) {
            uuids.put(route.getName(), route.getUuid());
        }
        assertEquals(2, uuids.size());
        TestSubscriber<INauticalRouteDetail> detail = new TestSubscriber<>();
        routes.getRouteDetailData(uuids.get("Harbour run")).subscribe(detail);
        List<LatLng> points = PolyUtil.decode(detail.getOnNextEvents().get(0).getCoords());
        assertEquals(3, points.size());
        assertEquals(59.1, points.get(0).latitude, 1e-5);
        assertEquals(59.3, points.get(2).latitude, 1e-5);
    }
}
