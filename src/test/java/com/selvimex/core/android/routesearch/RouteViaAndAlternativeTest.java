package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.service.GeocodingService;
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

import java.util.concurrent.atomic.AtomicReference;

import server.GetApi;
import server.HafasApi;
import server.StaticMapApi;

/**
 * Job: a stop added through the car route's options (its own screen, a typed place picked from its
 * geocoded suggestions) is driven through.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteViaAndAlternativeTest {

    private static final String ROUTE = "com.selvimex.core.android.search.ROUTE_SEARCH";

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> settings(base).replaceFirst("\\{", "{\"staticMapApi\":{"
                + "\"path\":\"/statmap\",\"parameterNames\":{\"coordinateParameter\":\"center\",\"heightParameter\":\"iheight\","
                + "\"pointParameter\":\"point\",\"scaleParameter\":\"scale\",\"widthParameter\":\"iwidth\",\"zoomParameter\":\"zoom\"},"
                + "\"parameterValues\":{\"coordinateParameter\":\"%f,%f\",\"pointParameter\":\"%f,%f,%s\","
                + "\"poiBlueCircleParameter\":\"blue\",\"scaleParameter\":\"1\",\"zoomParameter\":\"14\"}},"),
                new GetApi("/route", "/geocode", "/revgeocode"), new HafasApi("/hafas"), new StaticMapApi("/statmap"));
    }

    @After
    public void tearDown() {
        screen.destroy();
    }

    @Test
    public void aStopPickedOnTheViaScreenIsDrivenThrough() {
        NearbyStationsPanelTest.PanelHost host = openRouteTo();
        pickStart(screen.run, host);
        screen.run.runStarted(RouteSearchService.class, ROUTE, new AtomicReference<Intent>());
        BoundServices.await(() -> host.findViewById(AppResources.Id.toggle_advanced_options) != null);

        host.findViewById(AppResources.Id.toggle_advanced_options).performClick();
        host.findViewById(AppResources.Id.add_stop_on_route_button).performClick();
        ShadowLooper.idleMainLooper();
        TextView via = (TextView) host.findViewById(AppResources.Id.route_search_via_edit_text);
        via.setText("Stav");
        via.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.run.runStarted(GeocodingService.class, "com.selvimex.core.android.search.GEOCODING_SEARCH", new AtomicReference<Intent>());
        ListView places = (ListView) host.findViewById(android.R.id.list);
        BoundServices.await(() -> places.getAdapter() != null);
        places.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        // Back on the route screen, whose options are opened again and confirmed.
        host.findViewById(AppResources.Id.toggle_advanced_options).performClick();
        host.findViewById(AppResources.Id.advanced_options_ok_button).performClick();
        screen.run.runStarted(RouteSearchService.class, ROUTE, new AtomicReference<Intent>());
        assertEquals("18.0759,59.3233|18.6886,59.2892|18.9117,59.2886",
                screen.server.received().get(screen.server.received().size() - 1).query("waypoints"));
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
