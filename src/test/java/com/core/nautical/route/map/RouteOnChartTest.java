package com.core.nautical.route.map;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.controller.RouteNavigationController;
import com.core.nautical.controller2.RouteMapController;
import com.core.nautical.fragment.NavigationFragment;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.route.coords.RouteCoordsPresenter;
import com.core.nautical.route.list.RouteListPresenter;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.view.RouteListView;
import com.core.nautical.testing.ChartSetup;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A route on the chart and navigation along it: the chart's route controller (as BaseMapFragment makes it) saves and
 * draws the route the route screen selects, the navigation panel's presenter loads its points, and stopping
 * navigation asks first and then clears the chart. The chart screen gives its wiring from an instance that is built
 * but never started (its licence gate stays); what its onCreate would make, the navigation state, is made here the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteOnChartTest {

    private RouteModel navigated;

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    private static Object field(Class<?> owner, Object target, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static boolean iconShown(NauticalMapView mapView, int id) {
        String answer = mapView.executeOnComposite(-2,
                MyvrIconRequests.buildIconScreenCoordinateRequest(id, "NauticalPoiGroupRouteWaypoint"));
        return answer != null && answer.contains("\"x\"");
    }

    private static CoordinateModel at(double lat, double lon) {
        CoordinateModel point = new CoordinateModel();
        point.setLatitude(lat);
        point.setLongitude(lon);
        return point;
    }

    @Test
    public void aSelectedRouteIsDrawnNavigatedAndClearedWhenNavigationStops() throws Exception {
        AppCompatActivity host = ChartSetup.themedHost();
        View chartLayout = ChartSetup.showChartLayout(host);
        NauticalMapView mapView = chartLayout.findViewById(AppResources.Id.myvrMapView);
        mapView.moveCamera(18.1, 59.2, 0, 9, false);

        MapActivity chart = ChartSetup.unstartedChart();
        Field navigation = MapActivity.class.getDeclaredField("routeNavigationController");
        navigation.setAccessible(true);
        navigation.set(chart, new RouteNavigationController(chart));

        // a new route from the route list
        List<String> made = new ArrayList<>();
        RouteListFragment list = new RouteListFragment();
        chart.getRouteProvider().inject(list);
        RouteListPresenter listPresenter = (RouteListPresenter) field(RouteListFragment.class, list, "presenter");
        listPresenter.setView(new RouteListView() {
            public void showRoutes(List<RouteSummary> routes) {
            }

            public void showError(Throwable error) {
            }

            public void showMessage(String uuid) {
                made.add(uuid);
            }

            public void showRoute(RouteSummary data, int position) {
            }

            public void hideProgress() {
            }

            public void handleBack() {
            }
        });
        listPresenter.registerRoute(false);
        await(() -> made.size() == 1);
        String uuid = made.get(0);

        // the chart's route controller, as BaseMapFragment adds and attaches it
        RouteMapController routes = new RouteMapController(chart);
        routes.attachMapView(mapView);
        routes.attachToActivity();
        routes.onResume();
        MapRoutePresenter presenter = (MapRoutePresenter) field(RouteMapController.class, routes, "routePresenter");
        List<CoordinateModel> points = new ArrayList<>();
        points.add(at(59.10, 18.00));
        points.add(at(59.20, 18.10));
        points.add(at(59.30, 18.20));
        presenter.saveCoordinates(uuid, points);

        // the route screen selects the route: the chart draws its waypoints
        assertFalse(iconShown(mapView, 1));
        Intent select = new Intent(RouteDetailFragment.SELECT_ROUTE_ACTION);
        select.putExtra("uuid", uuid);
        LocalBroadcastManager.getInstance(chart).sendBroadcast(select);
        await(() -> iconShown(mapView, 1) && iconShown(mapView, 2) && iconShown(mapView, 3));

        // navigation along it: the panel's presenter loads the points
        chart.getComponent().setRouteId(uuid);
        NavigationFragment panel = new NavigationFragment();
        chart.getRouteProvider().inject(panel);
        RouteCoordsPresenter coords = (RouteCoordsPresenter) field(NavigationFragment.class, panel, "routePresenter");
        coords.setListener(model -> navigated = model);
        coords.loadCoords(uuid);
        await(() -> navigated != null);
        assertEquals(3, navigated.getCoordinates().size());
        assertEquals(59.30, navigated.getCoordinates().get(2).getLatitude(), 1e-6);

        // stopping asks first; "no" keeps the route, "yes" ends navigation and clears the chart
        chart.getComponent().stopRouteNavigation(true);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uuid, chart.getComponent().getRouteId());
        chart.getComponent().stopRouteNavigation(true);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chart.getComponent().getRouteId());
        await(() -> !iconShown(mapView, 1));
        assertFalse(iconShown(mapView, 3));
    }
}
