package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.selvimex.core.android.search.service.GeocodingService;
import com.selvimex.core.android.search.service.HafasDepartureBoardSearchService;
import com.selvimex.core.android.search.service.HafasSearchService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.testing.ScreenServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import server.ApiRequest;
import server.GetApi;
import server.HafasApi;
import server.StaticMapApi;

/**
 * Jobs: a stop added through the car route's options (its own screen, a typed place picked from its
 * geocoded suggestions) is driven through; a public transport leg's station offers an alternative
 * route from there to the trip's end.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteViaAndAlternativeTest {

    private static final String ROUTE = "com.selvimex.core.android.search.ROUTE_SEARCH";

    private ScreenServices screen;

    @Before
    public void setUp() throws Exception {
        screen = new ScreenServices(base -> RouteSearchScreenTest.settings(base).replaceFirst("\\{", "{\"staticMapApi\":{"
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
        NearbyStationsPanelTest.PanelHost host = RouteSearchScreenTest.openRouteTo();
        RouteSearchScreenTest.pickStart(screen.run, host);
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

    @Test
    public void aLegsStationOffersAnAlternativeRouteToTheTripsEnd() {
        NearbyStationsPanelTest.PanelHost host = RouteSearchScreenTest.openRouteTo();
        BoundServices.await(() -> host.findViewById(AppResources.Id.public_route_toggle_button) != null);
        host.findViewById(AppResources.Id.public_route_toggle_button).performClick();
        RouteSearchScreenTest.pickStart(screen.run, host);
        screen.run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, new AtomicReference<Intent>());
        ListView trips = (ListView) host.findViewById(android.R.id.list);
        BoundServices.await(() -> trips.getAdapter() != null);
        trips.getAdapter().getView(0, null, trips).performClick();
        ShadowLooper.idleMainLooper();

        ListView legs = (ListView) host.findViewById(android.R.id.list);
        legs.getAdapter().getView(1, null, legs).performClick(); // the ride
        ShadowLooper.idleMainLooper();
        screen.run.runStarted(HafasDepartureBoardSearchService.class,
                "com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH",
                new AtomicReference<Intent>());
        BoundServices.await(() -> host.findViewById(AppResources.Id.create_alternate_route_button) != null);
        assertEquals("Stockholm Strömkajen", RouteSearchScreenTest.text(host, AppResources.Id.public_station_detail_station_name_label));

        host.findViewById(AppResources.Id.create_alternate_route_button).performClick();
        ShadowLooper.idleMainLooper();
        screen.run.runStarted(HafasSearchService.class, HafasSearchService.HAFAS_SEARCH_ACTION, new AtomicReference<Intent>());
        ListView alternatives = (ListView) host.findViewById(android.R.id.list);
        BoundServices.await(() -> alternatives.getAdapter() != null && alternatives.getAdapter().getCount() == 1);
        ApiRequest trip = screen.server.received().get(screen.server.received().size() - 1);
        assertEquals("Stockholm Strömkajen", trip.query("originCoordName"));
        assertEquals("Sandhamn Marina", trip.query("destCoordName"));
    }
}
