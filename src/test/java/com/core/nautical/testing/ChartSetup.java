package com.core.nautical.testing;

import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;

import java.util.Arrays;

/** What tests of the chart screen's parts share besides the chart screen itself. */
public final class ChartSetup {

    private ChartSetup() {
    }

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes. */
    public static void emptyStore() {
        FirebaseAuth.getInstance().signOut();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> store.deleteAll());
        realm.close();
    }

    /** Stores the route "Sandhamn run" (id r1) through these waypoints, as the app keeps a route signed out. */
    public static void storeRoute(Realm store, LatLng... waypoints) {
        NauticalRouteCache route = new NauticalRouteCache();
        route.setUuid("r1");
        route.setName("Sandhamn run");
        route.setTimestamp(1588320000000L);
        store.copyToRealm(route);
        NauticalRouteCoordsCache coords = new NauticalRouteCoordsCache("r1");
        coords.setCoords(PolyUtil.encode(Arrays.asList(waypoints)));
        coords.setTimestamp(1588320000000L);
        store.copyToRealm(coords);
    }
}
