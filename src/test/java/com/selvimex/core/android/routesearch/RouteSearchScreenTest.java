package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.service.GeocodingService;
import com.selvimex.core.android.search.service.HafasSearchService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchServiceRun;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.GetApi;
import server.HafasApi;

/**
 * Jobs: the route button of a detail page opens the route search towards the place; a start typed and
 * picked from its geocoded suggestions gives the car route, its summary and its turn list (GetAPI), or in
 * public transport mode the trips, each opening its legs (HAFAS).
 */
@RunWith(RobolectricTestRunner.class)
public class RouteSearchScreenTest {

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(RouteSearchScreenTest::settings, new GetApi("/route", "/geocode", "/revgeocode"), new HafasApi("/hafas"));
    }

    /** The settings document: GetAPI route and geocoding, HAFAS, public transport on; base is the replacement server. */
    static String settings(String base) {
        return "{\"appSettings\":{\"enablePublicTransportationRoute\":true},"
                + "\"hafasAPI\":{\"domain\":\"" + base + "/hafas\",\"accessId\":\"a1\"},"
                + "\"getApiDomain\":\"" + base + "\",\"getApiRoutePath\":\"/route\",\"getApiGeocodePath\":\"/geocode\","
                + "\"getApiContentTypeParameter\":\"format\",\"getApiContentTypeValue\":\"json\",\"getApiCountryParameter\":\"country\","
                + "\"getApiLocationNameParameter\":\"name\",\"getApiHitsParameter\":\"hits\",\"getApiOffsetParameter\":\"offset\","
                + "\"getApiWaypointsParameter\":\"waypoints\",\"getApiGeometryParameter\":\"geometry\",\"getApiGeometryValue\":\"true\","
                + "\"getApiGeometryResolutionParameter\":\"resolution\",\"getApiGeometryResolutionValue\":\"full\","
                + "\"getApiInstructionsParameter\":\"instructions\",\"getApiInstructionsValue\":\"true\","
                + "\"getApiLanguageParameter\":\"lang\",\"getApiAvoidParameter\":\"avoid\",\"getApiAvoidHighwaysValue\":\"highways\","
                + "\"getApiAvoidFerriesValue\":\"ferries\",\"getApiAvoidTollwaysValue\":\"tolls\","
                + "\"getApiShortestFastestParameter\":\"route\",\"getApiShortestValue\":\"shortest\",\"getApiFastestValue\":\"fastest\"}";
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void aPickedStartGivesTheCarRouteToThePlace() {
        NearbyStationsPanelTest.PanelHost host = openRouteTo();
        assertEquals("Sandhamn Marina", text(host, AppResources.Id.route_search_to_edit_text));
        // Without a position fix a blank start is refused.
        ((TextView) host.findViewById(AppResources.Id.route_search_from_edit_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BoundServices.await(() -> "From".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        pickStart(screen.run, host);
        screen.run.runStarted(RouteSearchService.class, "com.selvimex.core.android.search.ROUTE_SEARCH", new AtomicReference<Intent>());

        ListView turns = (ListView) host.findViewById(android.R.id.list);
        BoundServices.await(() -> turns.getAdapter() != null);
        assertEquals(2, turns.getAdapter().getCount());
        assertEquals("47.6 km", text(host, AppResources.Id.route_instruction_distance));
        ApiRequest route = screen.server.received().get(1);
        assertEquals("18.0759,59.3233|18.9117,59.2886", route.query("waypoints"));
    }

    @Test
    public void inPublicTransportModeThePickedStartGivesTripsThatOpenTheirLegs() {
        NearbyStationsPanelTest.PanelHost host = openRouteTo();
        BoundServices.await(() -> host.findViewById(AppResources.Id.public_route_toggle_button) != null);
        host.findViewById(AppResources.Id.public_route_toggle_button).performClick();

        pickStart(screen.run, host);
        screen.run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, new AtomicReference<Intent>());

        ListView trips = (ListView) host.findViewById(android.R.id.list);
        BoundServices.await(() -> trips.getAdapter() != null);
        assertEquals(1, trips.getAdapter().getCount());
        trips.getAdapter().getView(0, null, trips).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sandhamn Marina", text(host, AppResources.Id.route_stop_location));
        assertEquals(3, ((ListView) host.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    /** Opens the route search as a detail page's route button does, towards Sandhamn Marina. */
    static NearbyStationsPanelTest.PanelHost openRouteTo() {
        NearbyStationsPanelTest.PanelHost host = Robolectric.buildActivity(NearbyStationsPanelTest.PanelHost.class).setup().get();
        RouteSearchFragment2.showRoute(host, AppResources.Id.result_fragment_container, AppResources.Id.result_fragment_container,
                18.9117, 59.2886, "Sandhamn Marina");
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** Types "Stock" as the start, runs its geocoding and picks the first suggestion (Stockholm). */
    static void pickStart(SearchServiceRun run, NearbyStationsPanelTest.PanelHost host) {
        TextView from = (TextView) host.findViewById(AppResources.Id.route_search_from_edit_text);
        from.setText("Stock");
        from.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.runStarted(GeocodingService.class, "com.selvimex.core.android.search.GEOCODING_SEARCH", new AtomicReference<Intent>());
        ListView suggestions = (ListView) host.findViewById(AppResources.Id.from_list_view);
        BoundServices.await(() -> suggestions.getAdapter() != null);
        suggestions.performItemClick(null, 0, 0);
    }

    static String text(NearbyStationsPanelTest.PanelHost host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }
}
