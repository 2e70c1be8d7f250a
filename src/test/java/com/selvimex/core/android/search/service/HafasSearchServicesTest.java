/*
 * Drives the HAFAS trip and nearby-station services against a replacement server. It then reads
 * what they stored through the HAFAS ORM query helpers and, for trips, renders rows with the list
 * adapters. Each test starts a search through the service's static starter, lets runStarted
 * execute it, and uses the search result id from the finished broadcast to query the database. The
 * server combines the custom FLIGHT handler with the general HafasApi, and the settings point the
 * HAFAS domain at the server's /hafas prefix. Each test closes the database helper it opened.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.core.resources.R;

import com.selvimex.core.android.routesearch.SearchOptions;
import com.selvimex.core.android.routeui.selection.DateTimeSelection;
import com.selvimex.core.android.searchapi.hafas.adapter.LegAdapter;
import com.selvimex.core.android.searchapi.hafas.adapter.TripAdapter;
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

import server.ApiHandler;
import server.ApiRequest;
import server.ApiResponse;
import server.HafasApi;
import server.ReplacementServer;

/** Jobs: public-transport trips between two points, and the stations near a point (HAFAS). */
@RunWith(RobolectricTestRunner.class)
public class HafasSearchServicesTest {

    /** Trips to Visby: one flight, whose flight number note has no '#'. */
    private static final ApiHandler FLIGHT = new ApiHandler() {
        @Override
        public boolean handles(ApiRequest request) {
            // Claims only trip requests whose destination name is Visby and returns false for
            // every other request.
            return request.path().equals("/hafas/trip") && "Visby".equals(request.query("destCoordName"));
        }

        @Override
        public ApiResponse answer(ApiRequest request) {
            // CN carries the company that the last test expects as the line name. RZ carries the
            // number, which that test expects to be hidden.
            return ApiResponse.json("{\"Trip\":[{\"LegList\":{\"Leg\":[{\"type\":\"Air\",\"direction\":\"Visby\","
                    + "\"Origin\":{\"name\":\"Bromma\",\"date\":\"2026-07-01\",\"time\":\"09:00\"},"
                    + "\"Destination\":{\"name\":\"Visby\",\"date\":\"2026-07-01\",\"time\":\"09:40\"},"
                    + "\"Notes\":{\"Note\":[{\"key\":\"CN\",\"value\":\"Gotland Air\"},"
                    + "{\"key\":\"RZ\",\"value\":\"GA 12\"}]}}]}}]}");
        }
    };

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // FLIGHT is passed ahead of HafasApi; the Visby test depends on getting its answer rather
        // than HafasApi's.
        server = new ReplacementServer(FLIGHT, new HafasApi("/hafas")).start();
        // The domain includes the /hafas prefix, so the trip request arrives at /hafas/trip, as
        // the first test checks.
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
        // set leaves the current milliseconds in place, which does not matter because the time
        // sent to the server is only to the minute, 09:00.
        when.set(2026, Calendar.JULY, 1, 9, 0, 0);
        HashMap<String, Boolean> options = new HashMap<>();
        // Turning the bus option off shapes the products parameter, which is asserted below as
        // 254.
        options.put("PUBLIC_ROUTE_OPTION_BUS", false);
        HafasSearchService.startSearch(RuntimeEnvironment.getApplication(), new RouteWaypoint(18.0759, 59.3233),
                new RouteWaypoint(18.9117, 59.2886), "Skeppsbron", "Sandhamn",
                new DateTimeSelection(when.getTimeInMillis(), true), SearchOptions.create(options));

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        HafasTripQueryHelper queryHelper = new HafasTripQueryHelper(helper);
        // The broadcast's result id keys the stored trips. The server's plan is expected to give
        // one trip of three legs, with a ferry in the middle.
        List<Trip> trips = queryHelper.getTripForIdDescending(SearchParameters.getSearchResultId(done.get()));
        assertEquals(1, trips.size());
        List<Leg> legs = new ArrayList<>(trips.get(0).getLegs());
        assertEquals(3, legs.size());
        assertEquals("Ferry", legs.get(1).getType());
        // The boolean selects one end of the leg or the other: the ferry is expected to run from
        // Stockholm Strömkajen, with true, to Sandhamn brygga, with false.
        assertEquals("Stockholm Strömkajen", queryHelper.getPlaceForLeg(legs.get(1).getId(), true).getName());
        assertEquals("Sandhamn brygga", queryHelper.getPlaceForLeg(legs.get(1).getId(), false).getName());
        // The leg's operator name is looked up as the note stored under the key operator.
        assertEquals("Archipelago Lines", queryHelper.getNoteForLeg(legs.get(1).getId(), "operator").getDescription());
        // The trip's end place is named Sandhamn, the destination name passed to startSearch, not
        // the stop name Sandhamn brygga.
        assertEquals("Sandhamn", queryHelper.getEndPlaceForTrip(trips.get(0).getId()).getName());
        helper.close();
        ApiRequest request = server.received().get(0);
        assertEquals("/hafas/trip", request.path());
        // products and time are read from the first recorded request, the trip search itself.
        assertEquals("254", request.query("products"));
        assertEquals("09:00", request.query("time"));
    }

    @Test
    public void stationsNearAPointAreStoredNearestFirst() throws Exception {
        HafasLocationSearchService.startNearbySearch(RuntimeEnvironment.getApplication(), "18.9117", "59.2886");

        AtomicReference<Intent> done = new AtomicReference<>();
        // The broadcast action of this service is spelled out as a literal here rather than taken
        // from a constant.
        run.runStarted(HafasLocationSearchService.class,
                "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        List<StopLocation> stops = new HafasLocationListQueryHelper(helper)
                .getStopLocationsById(SearchParameters.getSearchResultId(done.get()));
        // Exactly one stop is expected near the point, and the same name must come back when the
        // station is looked up by its id.
        assertEquals(1, stops.size());
        assertEquals("Sandhamn brygga", stops.get(0).getName());
        assertEquals("Sandhamn brygga", new HafasLocationListQueryHelper(helper).getNameForStation("740003"));
        helper.close();
    }

    @Test
    public void thePlannedTripIsListedWithItsTimesAndTheFerryLegIcon() throws Exception {
        Calendar when = Calendar.getInstance();
        when.set(2026, Calendar.JULY, 1, 9, 0, 0);
        HafasSearchService.startSearch(RuntimeEnvironment.getApplication(), new RouteWaypoint(18.0759, 59.3233),
                new RouteWaypoint(18.9117, 59.2886), "Skeppsbron", "Sandhamn",
                new DateTimeSelection(when.getTimeInMillis(), true), SearchOptions.create(new HashMap<String, Boolean>()));
        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, done);

        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        TripAdapter adapter = new TripAdapter(RuntimeEnvironment.getApplication(), helper, Typeface.DEFAULT);
        // The trip list is fetched by the result id and handed to the adapter before any view is
        // requested.
        adapter.setTripList(helper.getTripListDao().queryForId(SearchParameters.getSearchResultId(done.get())), true);
        // A null convertView makes the adapter build a fresh row; the FrameLayout serves only as
        // its parent.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        helper.close();

        assertEquals(1, adapter.getCount());
        assertEquals("#1", text(row, R.id.trip_count_label));
        // The row spans 09:00 to 10:58, so the total must read 1 h 58 min: 10:58 minus 09:00 is
        // 118 minutes.
        assertEquals("09:00 - 10:58", text(row, R.id.trip_start_and_end_time_label));
        assertEquals("1 h 58 min", text(row, R.id.trip_total_time_label));
        ViewGroup legIcons = (ViewGroup) row.findViewById(R.id.leg_icon_row);
        // A single leg icon is expected, with its divider hidden.
        assertEquals(1, legIcons.getChildCount());
        assertEquals(View.GONE, legIcons.getChildAt(0).findViewById(R.id.leg_divider).getVisibility());
    }

    @Test
    public void aFlightWhoseNumberNoteHasNoHashIsListedWithItsCompanyAndNoNumber() throws Exception {
        // DateTimeSelection(true) carries no explicit time, and FLIGHT answers whatever the time,
        // so nothing here depends on the departure time.
        HafasSearchService.startSearch(RuntimeEnvironment.getApplication(), new RouteWaypoint(17.9417, 59.3544),
                new RouteWaypoint(18.3462, 57.6628), "Bromma", "Visby", new DateTimeSelection(true),
                SearchOptions.create(new HashMap<String, Boolean>()));
        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, done);

        HafasDatabaseHelper helper = HafasDatabaseHelper.getHelper(RuntimeEnvironment.getApplication());
        HafasTripQueryHelper queryHelper = new HafasTripQueryHelper(helper);
        Trip trip = queryHelper.getTripForIdDescending(SearchParameters.getSearchResultId(done.get())).get(0);
        // Renders position 0, the flight's only leg, from the trip read back through the query
        // helper.
        View row = new LegAdapter(RuntimeEnvironment.getApplication(), Typeface.DEFAULT, trip, queryHelper)
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        helper.close();

        assertEquals("Gotland Air", text(row, R.id.leg_line_name));
        // With no number shown, the number view is GONE while the company still fills the line
        // name.
        assertEquals(View.GONE, row.findViewById(R.id.leg_line_nbr).getVisibility());
    }

    /**
     * Reads the text of the view with the given id in a row, casting it to TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
