/*
 * Tests the route search and reverse geocoding services against a local replacement server whose
 * address and parameter names reach the app through a settings document. Each test calls a
 * service's static start method, then SearchServiceRun.runStarted takes the intent the app
 * started, runs that service and waits for its broadcast with a nonzero search state. The
 * assertions then read the service's response and the query of the request the server received.
 * setUp builds a new server and settings document for each test, and tearDown destroys the bound
 * services before shutting the server down.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.GetApi;
import server.ReplacementServer;

/** Jobs: car route search and reverse geocoding, from the GetAPI named by the settings document. */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchServiceTest {

    /**
     * Waypoints take longitude first, then latitude: the route test expects the waypoints query to
     * start with "18.0759,59.3233".
     */
    private static final RouteWaypoint STOCKHOLM = new RouteWaypoint(18.0759, 59.3233);
    private static final RouteWaypoint SANDHAMN = new RouteWaypoint(18.9117, 59.2886);

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // The server answers on these three paths, and the settings document below names the same
        // paths, so the services' requests reach it.
        server = new ReplacementServer(new GetApi("/route", "/geocode", "/revgeocode")).start();
        // Each setting maps a request role to a parameter name and, where fixed, a value; the
        // route test's expectations of avoid=ferries and route=fastest depend on these mappings.
        run = new SearchServiceRun("{\"getApiDomain\":\"" + server.baseUrl() + "\","
                + "\"getApiRoutePath\":\"/route\",\"getApiGeocodePath\":\"/geocode\",\"getApiRevgeocodePath\":\"/revgeocode\","
                + "\"getApiContentTypeParameter\":\"format\",\"getApiContentTypeValue\":\"json\","
                + "\"getApiWaypointsParameter\":\"waypoints\",\"getApiGeometryParameter\":\"geometry\",\"getApiGeometryValue\":\"true\","
                + "\"getApiGeometryResolutionParameter\":\"resolution\",\"getApiGeometryResolutionValue\":\"full\","
                + "\"getApiInstructionsParameter\":\"instructions\",\"getApiInstructionsValue\":\"true\","
                + "\"getApiLanguageParameter\":\"lang\",\"getApiAvoidParameter\":\"avoid\",\"getApiAvoidHighwaysValue\":\"highways\","
                + "\"getApiAvoidFerriesValue\":\"ferries\",\"getApiAvoidTollwaysValue\":\"tolls\","
                + "\"getApiShortestFastestParameter\":\"route\",\"getApiShortestValue\":\"shortest\",\"getApiFastestValue\":\"fastest\","
                + "\"getApiRevgeocodePointParameter\":\"point\",\"getApiRevgeocodeDistanceParameter\":\"distance\","
                + "\"getApiRevgeocodeTypeParameter\":\"type\",\"getApiRevgeocodeTypeValue\":\"address\","
                + "\"getApiCountryParameter\":\"country\"}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void routeBetweenTwoPointsGivesItsLineLengthTimeAndTurns() {
        // The four flags pick the route options; with this combination the request is expected to
        // carry avoid=ferries and route=fastest.
        RouteSearchService.startRouteSearch(STOCKHOLM, SANDHAMN, "Stockholm", "Sandhamn", false, true, false, false,
                RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        // The action must match the one the service broadcasts under, or runStarted waits until
        // its 15-second timeout.
        RouteSearchService service = run.runStarted(RouteSearchService.class,
                "com.selvimex.core.android.search.ROUTE_SEARCH", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        GetAPISearchResultWrapper route = service.getResponse();
        // The replacement route has just two points: the first has Stockholm's longitude and the
        // last has Sandhamn's latitude.
        assertEquals(2, route.getConcatinatedCoordinates().size());
        assertEquals(18.0759, route.getConcatinatedCoordinates().get(0).getLongitude(), 1e-6);
        assertEquals(59.2886, route.getConcatinatedCoordinates().get(1).getLatitude(), 1e-6);
        // A delta of 1.0 accepts any distance from 47.5 to 49.5 km; the whole-hour part of the
        // duration is expected to be 0.
        assertEquals(48.5, route.getDistanceInKm(), 1.0);
        assertEquals(0, route.getDurationHoursAndMinutes()[0]);
        assertEquals(2, route.getConcatinatedInstructionFeatures().length);
        // The turn list of the route screen shows them numbered.
        android.view.View row = new com.selvimex.core.android.routesearch.RouteInstructionAdapter(RuntimeEnvironment.getApplication(),
                route.getConcatinatedInstructionFeatures()).getView(1, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        // Position 1 is expected to show "02", so the number is one-based and two digits wide.
        assertEquals("02", ((android.widget.TextView) row.findViewById(com.core.resources.R.id.route_instruction_number)).getText().toString());
        assertEquals("Arrive at destination",
                ((android.widget.TextView) row.findViewById(com.core.resources.R.id.route_instruction_text)).getText().toString());
        // The route search is the only request in this test, so the first recorded request is the
        // route request.
        ApiRequest request = server.received().get(0);
        // Waypoints are sent as longitude,latitude pairs joined by "|", start first.
        assertEquals("18.0759,59.3233|18.9117,59.2886", request.query("waypoints"));
        assertEquals("ferries", request.query("avoid"));
        assertEquals("fastest", request.query("route"));
    }

    @Test
    public void reverseGeocodingNamesThePlacesNearAPoint() {
        // The point lies close to the Sandhamn waypoint; 1000 is the search distance passed to the
        // service.
        ReverseGeocodingService.startReverseGeocodeWithWaypoint(RuntimeEnvironment.getApplication(),
                new RouteWaypoint(18.912, 59.289), 1000);

        AtomicReference<Intent> done = new AtomicReference<>();
        ReverseGeocodingService service = run.runStarted(ReverseGeocodingService.class,
                "com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH", done);

        assertTrue(SearchStateExtras.isSuccess(done.get()));
        GeocodingResponse response = service.getResponse();
        assertEquals(1, response.getLocations().length);
        assertEquals("Värmdö", response.getLocations()[0].getMunicipality());
        // A successful answer with a location does not also carry the no-hits flag.
        assertFalse(SearchStateExtras.hasNoHitsError(done.get()));
    }

    @Test
    public void aPointWithNothingNearIsReportedAsNoHits() {
        // The server has no place near this point, so the answer is expected to be reported as no
        // hits rather than as a server error.
        ReverseGeocodingService.startReverseGeocodeWithWaypoint(RuntimeEnvironment.getApplication(),
                new RouteWaypoint(11.0, 55.0), 1000);

        AtomicReference<Intent> done = new AtomicReference<>();
        run.runStarted(ReverseGeocodingService.class,
                "com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH", done);

        assertTrue(SearchStateExtras.hasNoHitsError(done.get()));
        assertFalse(SearchStateExtras.hasServerError(done.get()));
    }

    @Test
    public void anUnreachableServerIsReportedAsNetworkErrorAndGivesNoRoute() {
        // The server is shut down before the search starts, so the request cannot connect.
        server.shutdown();
        RouteSearchService.startRouteSearch(STOCKHOLM, SANDHAMN, "Stockholm", "Sandhamn", false, false, false, true,
                RuntimeEnvironment.getApplication());

        AtomicReference<Intent> done = new AtomicReference<>();
        RouteSearchService service = run.runStarted(RouteSearchService.class,
                "com.selvimex.core.android.search.ROUTE_SEARCH", done);

        // A failed connection sets the network error flag and not the no-hits flag.
        assertTrue(SearchStateExtras.hasNetworkError(done.get()));
        assertFalse(SearchStateExtras.hasNoHitsError(done.get()));
        // The service keeps no route when its request fails.
        assertEquals(null, service.getResponse());
    }
}
