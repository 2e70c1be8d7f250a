/*
 * Tests the street view lookup and the geocoding service against one replacement server that
 * serves both APIs. The settings document nests the street view domain, path and coordinate
 * parameter names apart from the GetAPI geocoding settings. Each test starts a service and lets
 * SearchServiceRun.runStarted run it until its final broadcast. For geocoding, runStarted reuses a
 * service instance that is still running, so later starts in the same test reach the same object
 * and its list of locations.
 */
package com.selvimex.core.android.search.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.GetApi;
import server.ReplacementServer;
import server.StreetViewApi;

/** Jobs: the street view lookup of a detail page, and geocoding a typed place for the route search. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewAndGeocodingServicesTest {

    private ReplacementServer server;
    private SearchServiceRun run;

    @Before
    public void setUp() throws Exception {
        // Both APIs share one server and base URL but use separate paths.
        server = new ReplacementServer(new StreetViewApi("/streetview"), new GetApi("/route", "/geocode", "/revgeocode")).start();
        run = new SearchServiceRun("{\"streetViewSettings\":{\"streetViewAvailable\":true,\"streetViewLookupSettings\":{"
                + "\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/streetview\",\"streetViewParameterNames\":"
                + "{\"latitudeParameterName\":\"lat\",\"longitudeParameterName\":\"lon\"}}},"
                + "\"getApiDomain\":\"" + server.baseUrl() + "\",\"getApiGeocodePath\":\"/geocode\","
                + "\"getApiContentTypeParameter\":\"format\",\"getApiContentTypeValue\":\"json\","
                + "\"getApiLocationNameParameter\":\"name\",\"getApiHitsParameter\":\"hits\",\"getApiOffsetParameter\":\"offset\","
                + "\"getApiCountryParameter\":\"country\"}");
    }

    @After
    public void tearDown() {
        run.destroy();
        server.shutdown();
    }

    @Test
    public void streetViewImagesNearAPointAreFoundNearestFirst() {
        // The waypoint is longitude first, the same Sandhamn point the route tests use.
        StreetViewLookupService.startLookup(RuntimeEnvironment.getApplication(), new Waypoint(18.9117, 59.2886));

        AtomicReference<Intent> done = new AtomicReference<>();
        StreetViewLookupService service = run.runStarted(StreetViewLookupService.class,
                "com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE", done);

        List<StreetViewResponseResult> images = service.getResponse().getStreetViewResponseResult();
        assertEquals(2, images.size());
        // The first image is the nearest one; its latitude 59.2887 is only 0.0001 from the
        // looked-up point.
        assertEquals("/sv/sandhamn-quay.jpg", images.get(0).getUrl());
        assertEquals(59.2887, images.get(0).getN(), 1e-6);
        assertEquals(90, images.get(0).getHeading());
    }

    @Test
    public void aTypedPlaceIsGeocodedPageByPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeocodingService.class);
        SearchParameters.setGeoArea(intent, "s");
        // The arguments are the place name "s", two places a page and one page.
        GeocodingService.startGeocoding(intent, RuntimeEnvironment.getApplication(), "s", 2, 1);

        AtomicReference<Intent> done = new AtomicReference<>();
        GeocodingService service = run.runStarted(GeocodingService.class, "com.selvimex.core.android.search.GEOCODING_SEARCH", done);

        assertTrue(service.getLocations().size() > 0);
        assertEquals("Sandhamn", service.getLocations().get(0).getCity());
        assertEquals("s", server.received().get(0).query("name"));
        // No country value appears in this settings document, yet the request is expected to carry
        // "se".
        assertEquals("se", server.received().get(0).query("country"));
    }

    @Test
    public void theNextPageOfAPlaceAddsToItsListWhileAnotherPlaceStartsOver() {
        // One page of two places gives two locations.
        GeocodingService service = geocode("s", 1);
        assertEquals(2, service.getLocations().size());

        // Asking again for the same place with two pages appends the second page, so the running
        // service's list grows from 2 to 4.
        geocode("s", 2);
        assertEquals(4, service.getLocations().size());

        // A different place clears the list instead of appending to it; the server has one match
        // for "n", so the list holds one location.
        geocode("n", 1);
        assertEquals(1, service.getLocations().size());
        assertEquals("Nynäshamn", service.getLocations().get(0).getCity());
    }

    /** Geocodes the place as the route screens do, two places a page, up to the given page count. */
    private GeocodingService geocode(String place, int pages) {
        // A fresh intent each call means no geo area is set, unlike the single-page test.
        GeocodingService.startGeocoding(new Intent(RuntimeEnvironment.getApplication(), GeocodingService.class),
                RuntimeEnvironment.getApplication(), place, 2, pages);
        // The broadcast is not checked here, so a throwaway reference collects it and only the
        // service is returned.
        return run.runStarted(GeocodingService.class, "com.selvimex.core.android.search.GEOCODING_SEARCH",
                new AtomicReference<Intent>());
    }
}
