/*
 * Tests login-driven two-way sync end to end against a local replacement server that answers both
 * the OAuth code exchange and the Firebase token request. Each side is seeded through the
 * repositories themselves: Realm-backed ones for the device, and Firebase-backed ones for the
 * cloud, written while briefly signed in with a custom token. The test then signs out, hands the
 * chart screen a login deep link carrying the code, and polls both sides until routes, tracks and
 * points each hold both sets. run turns every repository Observable into a blocking call by
 * stepping the main looper.
 */
package com.core.nautical.route.sync;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.FirebasePlotterRepository;
import com.core.nautical.plotter.data.PlotterRepositoryImpl;
import com.core.nautical.poi.model.LocationRealm;
import com.core.nautical.poi.model.UserPOIRealm;
import com.core.nautical.poi.repository.PoiLocalRepository;
import com.core.nautical.poi.repository.UserPoiFirebaseRepository;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.database.RouteRealmStore;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.repository.RouteFirebaseRepo;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.firebase.auth.FirebaseAuth;
import com.selvimex.mobile.config.RemoteConfig;

import io.realm.Sort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.observers.TestSubscriber;
import server.FirebaseTokenApi;
import server.OAuthTokenApi;
import server.ReplacementServer;

/**
 * Cloud sync as a login starts it: what was kept on the device while signed out (a route, a track, a point) goes
 * to the account's cloud store, and what the account already held there comes to the device. The login is the one
 * the chart screen starts when the browser's login page hands it the account's code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncTest {

    /**
     * The uid placed in the custom token, and later expected as the signed-in user's uid after the
     * deep-link login.
     */
    private static final String ACCOUNT = "skipper@example,org";
    private ReplacementServer server;
    /**
     * Shared by every repository the test builds, and built from remote config for the Robolectric
     * application.
     */
    private CloudLimits limits;

    @Before
    public void setUp() throws Exception {
        // The server accepts code c0de for this account, and the deep link later sends that same
        // code.
        OAuthTokenApi logins = new OAuthTokenApi("/frodo/oauth/token", new OAuthTokenApi.Account("c0de", "Skipper", "skipper@example.org"));
        server = new ReplacementServer(logins, new FirebaseTokenApi("/artemis/firebase", logins)).start(8089);
        ChartSetup.emptyStore();
        limits = new CloudLimits(new RemoteConfig.RemoteConfigBuilder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        // Signing out here keeps a signed-in user from carrying over into the next test.
        FirebaseAuth.getInstance().signOut();
        server.shutdown();
    }

    /**
     * Subscribes, then idles the main looper 20 ms at a time until a first value or an error
     * arrives, or 10 seconds pass. Only values emitted by then are returned, and assertNoErrors
     * fails the test on an error. If it times out with no value, the list is empty and a caller's
     * get(0) throws.
     */
    private static <T> List<T> run(Observable<T> work) {
        TestSubscriber<T> result = new TestSubscriber<>();
        work.subscribe(result);
        long end = System.currentTimeMillis() + 10_000;
        while (result.getOnNextEvents().isEmpty() && result.getOnErrorEvents().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        result.assertNoErrors();
        return result.getOnNextEvents();
    }

    private static void route(RouteRepository store, String uuid, String name) {
        CoordinateModel a = new CoordinateModel();
        a.setLatitude(59.1);
        a.setLongitude(18.0);
        CoordinateModel b = new CoordinateModel();
        b.setLatitude(59.2);
        b.setLongitude(18.1);
        List<GeoPosition> points = Arrays.<GeoPosition>asList(a, b);
        long now = System.currentTimeMillis();
        // Creates the route, then sets its two-point coordinates, then its name. Each step is
        // awaited before the next, and both updates use one timestamp.
        run(store.createRouteWithDetails(uuid));
        run(store.setRouteCoordinates(uuid, points, now));
        run(store.updateRouteName(uuid, name, now));
    }

    private static PlotterTraceRealm track(String uuid) {
        PlotterTraceRealm trace = new PlotterTraceRealm();
        trace.setUuid(uuid);
        trace.setName(uuid);
        // One encoded polyline serves as both the full and simplified coords, so tracks differ
        // only in uuid and name.
        trace.setCoords("_p~iF~ps|U_ulLnnqC");
        trace.setSimplifiedCoords("_p~iF~ps|U_ulLnnqC");
        trace.setTimestamp(System.currentTimeMillis());
        return trace;
    }

    private static UserPOIRealm point(String uuid) {
        UserPOIRealm poi = new UserPOIRealm();
        poi.setUuid(uuid);
        poi.setName(uuid);
        LocationRealm location = new LocationRealm();
        location.setLatitude(57.7);
        location.setLongitude(11.95);
        poi.setLocation(location);
        poi.setTimestamp(System.currentTimeMillis());
        return poi;
    }

    private static void signInAsTheAccount() {
        // The token has three dot-separated parts. Only the middle one carries the uid, encoded as
        // URL-safe Base64 without padding or line breaks.
        String payload = Base64.encodeToString(("{\"uid\":\"" + ACCOUNT + "\"}").getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        FirebaseAuth.getInstance().signInWithCustomToken("e30." + payload + ".sig");
    }

    private static Set<String> routeUuids(RouteRepository store) {
        Set<String> uuids = new HashSet<>();
        // getRouteList emits the whole list as one value, so the first event holds every route.
        for (Object route : run(store.getRouteList(Sort.ASCENDING, false)).get(0)) {
            uuids.add(((INauticalRoute) route).getUuid());
        }
        return uuids;
    }

    @Test
    public void aLoginBringsTheDevicesDataToTheCloudAndTheCloudsToTheDevice() throws Exception {
        // kept on the device while signed out
        route(new RouteRealmStore(limits), "route-device", "Device route");
        run(new PlotterRepositoryImpl(limits).addPlotter(track("track-device")));
        run(new PoiLocalRepository(limits).addPoi(point("poi-device")));
        // kept in the account's cloud store from another device
        signInAsTheAccount();
        route(new RouteFirebaseRepo(limits, null), "route-cloud", "Cloud route");
        run(new FirebasePlotterRepository(limits, null).addPlotter(track("track-cloud")));
        run(new UserPoiFirebaseRepository(limits, null).addPoi(point("poi-cloud")));
        // Signing out again means the chart screen starts with no user, and the only login comes
        // from the deep link.
        FirebaseAuth.getInstance().signOut();

        ChartScreen chart = ChartScreen.start();
        // the login page in the browser hands the account's code back to the chart screen
        chart.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nauticalcharts://login/map?code=c0de")));
        // Polls until a user exists and both route stores hold two uuids; each poll builds fresh
        // repositories and reruns their queries.
        await(() -> FirebaseAuth.getInstance().getCurrentUser() != null
                && routeUuids(new RouteFirebaseRepo(limits, null)).size() == 2
                && routeUuids(new RouteRealmStore(limits)).size() == 2);
        assertEquals(ACCOUNT, FirebaseAuth.getInstance().getCurrentUser().getUid());

        // both sides now hold both
        Set<String> both = new HashSet<>(Arrays.asList("route-device", "route-cloud"));
        assertEquals(both, routeUuids(new RouteRealmStore(limits)));
        assertEquals(both, routeUuids(new RouteFirebaseRepo(limits, null)));
        // The device's copy of the cloud route keeps the name given in the cloud.
        assertEquals("Cloud route", RealmProvider.getRealm().where(NauticalRouteCache.class)
                .equalTo("uuid", "route-cloud").findFirst().getName());
        List<String> details = new ArrayList<>();
        // The cloud holds a detail record for the device route, not just its list entry.
        for (INauticalRouteDetail detail : run(new RouteFirebaseRepo(limits, null).getAllRouteDetails()).get(0)) {
            details.add(detail.getUuid());
        }
        assertTrue(details.contains("route-device"));

        Set<String> tracks = new HashSet<>(Arrays.asList("track-device", "track-cloud"));
        // Tracks and points are awaited separately, because the route wait says nothing about when
        // they finish syncing.
        await(() -> tracks.equals(traceUuids(run(new PlotterRepositoryImpl(limits).getPlotters()).get(0)))
                && tracks.equals(traceUuids(run(new FirebasePlotterRepository(limits, null).getPlotters()).get(0))));

        Set<String> points = new HashSet<>(Arrays.asList("poi-device", "poi-cloud"));
        await(() -> points.equals(poiUuids(run(new PoiLocalRepository(limits).observePois(false)).get(0)))
                && points.equals(poiUuids(run(new UserPoiFirebaseRepository(limits, null).observePois(false)).get(0))));
    }

    /**
     * Reduces the records to their uuids, so the set comparison ignores order and every other
     * field.
     */
    private static Set<String> traceUuids(List<PlotterTraceRealm> traces) {
        Set<String> uuids = new HashSet<>();
        for (PlotterTraceRealm trace : traces) {
            uuids.add(trace.getUuid());
        }
        return uuids;
    }

    private static Set<String> poiUuids(List<UserPOIRealm> pois) {
        Set<String> uuids = new HashSet<>();
        for (UserPOIRealm poi : pois) {
            uuids.add(poi.getUuid());
        }
        return uuids;
    }
}
