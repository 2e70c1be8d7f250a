package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.core.android.routesearch.SearchOptions;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.searchapi.hafas.model.Leg;
import com.selvimex.core.android.searchapi.hafas.model.Trip;
import com.selvimex.core.android.searchapi.hafas.model.location.StopLocation;
import com.selvimex.core.android.searchapi.hafas.orm.HafasDatabaseHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasLocationListQueryHelper;
import com.selvimex.core.android.searchapi.hafas.orm.HafasTripQueryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.HafasApi;
import server.ReplacementServer;

/** Jobs: public-transport trips between two points, and the stations near a point (HAFAS). */
@RunWith(RobolectricTestRunner.class)
public class HafasSearchServicesTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new HafasApi("/hafas")).start();
        run = new SearchServiceRun("{\"hafasAPI\":{\"domain\":\"" + server.baseUrl() + "/hafas\",\"accessId\":\"a1\"}}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void aTripIsPlannedAndStoredLegByLeg() throws Exception {
        Calendar when = Calendar.getInstance();
        when.set(2026, Calendar.JULY, 1, 9, 0, 0);
        HashMap<String, Boolean> options = new HashMap<>();
        options.put("PUBLIC_ROUTE_OPTION_BUS", false);
        HafasSearchService.startSearch(RuntimeEnvironment.getApplication(), new RouteWaypoint(18.0759, 59.3233),
                new RouteWaypoint(18.9117, 59.2886), "Skeppsbron", "Sandhamn",
                new DateTimeSelection(when.getTimeInMillis(), true), SearchOptions.create(options));

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        HafasTripQueryHelper queryHelper = new HafasTripQueryHelper(helper);
        List<Trip> trips = queryHelper.getTripForIdDescending(SearchParameters.getSearchResultId(done.get()));
        assertEquals(1, trips.size());
        List<Leg> legs = new ArrayList<>(trips.get(0).getLegs());
        assertEquals(3, legs.size());
        assertEquals("Ferry", legs.get(1).getType());
        assertEquals("Stockholm Strömkajen", queryHelper.getPlaceForLeg(legs.get(1).getId(), true).getName());
        assertEquals("Sandhamn brygga", queryHelper.getPlaceForLeg(legs.get(1).getId(), false).getName());
        assertEquals("Archipelago Lines", queryHelper.getNoteForLeg(legs.get(1).getId(), "operator").getDescription());
        assertEquals("Sandhamn", queryHelper.getEndPlaceForTrip(trips.get(0).getId()).getName());
        helper.close();
        ApiRequest request = server.received().get(0);
        assertEquals("/hafas/trip", request.path());
        assertEquals("254", request.query("products"));
        assertEquals("09:00", request.query("time"));
    }

    @Test
    public void stationsNearAPointAreStoredNearestFirst() throws Exception {
        HafasLocationSearchService.startNearbySearch(RuntimeEnvironment.getApplication(), "18.9117", "59.2886");

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(HafasLocationSearchService.class,
                "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        List<StopLocation> stops = new HafasLocationListQueryHelper(helper)
                .getStopLocationsById(SearchParameters.getSearchResultId(done.get()));
        assertEquals(1, stops.size());
        assertEquals("Sandhamn brygga", stops.get(0).getName());
        assertEquals("Sandhamn brygga", new HafasLocationListQueryHelper(helper).getNameForStation("740003"));
        helper.close();
    }
}
