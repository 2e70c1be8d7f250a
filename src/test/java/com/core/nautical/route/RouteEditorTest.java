package com.core.nautical.route;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.presenter.RoutePresenter;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.map.model.CoordinateModel;
import com.core.nautical.route.model.Route2;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.view.RouteListView;
import com.core.nautical.route.waypoint.ui.RouteEditorView;
import com.core.nautical.route.waypoint.ui.WaypointAdapter;
import com.core.nautical.testing.ChartSetup;


import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The route editor as RouteDetailFragment joins it (signed out: the Realm store): its presenter from the chart
 * screen's route component, a view that hands the loaded route to the WaypointAdapter and the adapter's edits back
 * to the presenter. The chart screen is built but never started (its licence gate stays); the rows are laid out in
 * a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteEditorTest {

    private final List<String> opened = new ArrayList<>();
    private Route2 shown;
    private int saved;
    private RoutePresenter presenter;
    private RecyclerView rows;

    /** What RouteDetailFragment does with the presenter's answers and the adapter's edits. */
    private class EditorView implements RouteEditorView, WaypointAdapter.Listener {
        final WaypointAdapter adapter = new WaypointAdapter(this);
        String routeId;

        public void showRoute(Route2 route) {
            adapter.setRoute(route);
            rows.setAdapter(adapter);
            shown = route;
        }

        public void showEmptyState() {
        }

        public void showMessage(String message) {
        }

        public void hideProgress() {
        }

        public void openRoute(String id) {
            opened.add(id);
        }

        public void showError() {
            throw new AssertionError("the editor showed an error");
        }

        public void onRouteSaved() {
            saved++;
        }

        public void onNavigateToWaypoint(int position) {
        }

        public void onPointsChanged(List<? extends GeoPosition> points) {
            presenter.saveRoutes(routeId, points);
        }
    }

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    private static GeoPosition at(double lat, double lon) {
        CoordinateModel point = new CoordinateModel();
        point.setLatitude(lat);
        point.setLongitude(lon);
        return point;
    }

    @Test
    public void aRouteIsFilledRenamedThinnedCopiedAndDeleted() throws Exception {
        MapActivity chart = ChartSetup.unstartedChart();
        // the route list makes the route that the editor opens
        RouteListFragment list = new RouteListFragment();
        chart.getRouteProvider().inject(list);
        list.presenter.setView(new RouteListView() {
            public void showRoutes(List<RouteSummary> routes) {
            }

            public void showError(Throwable error) {
            }

            public void showMessage(String uuid) {
                opened.add(uuid);
            }

            public void showRoute(RouteSummary data, int position) {
            }

            public void hideProgress() {
            }

            public void handleBack() {
            }
        });
        list.presenter.registerRoute(false);
        await(() -> opened.size() == 1);

        RouteDetailFragment screen = new RouteDetailFragment();
        chart.getRouteProvider().inject(screen);
        Field field = RouteDetailFragment.class.getDeclaredField("routePresenter");
        field.setAccessible(true);
        presenter = (RoutePresenter) field.get(screen);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        EditorView view = new EditorView();
        view.routeId = opened.get(0);
        presenter.setView(view);

        List<GeoPosition> waypoints = new ArrayList<>();
        waypoints.add(at(59.10, 18.00));
        waypoints.add(at(59.20, 18.10));
        waypoints.add(at(59.30, 18.20));
        presenter.loadRoute(view.routeId);
        presenter.saveRoutes(view.routeId, waypoints);
        await(() -> saved == 1 && shown != null && shown.getPoints().size() == 3);
        assertEquals(59.20, shown.getPoints().get(1).getLatitude(), 1e-6);
        assertTrue(shown.getDistance() > 20000);

        presenter.renameRoute(view.routeId, "Archipelago");
        await(() -> "Archipelago".equals(RealmProvider.getRealm().where(NauticalRouteCache.class)
                .equalTo("uuid", view.routeId).findFirst().getName()));

        // in delete mode each row's delete button saves the route without that row
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        view.adapter.setDeleteMode(true);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(AppResources.id.waypoint_position)).getText());
        rows.getChildAt(1).findViewById(AppResources.id.delete_button).performClick();
        await(() -> saved == 2 && shown.getPoints().size() == 2);
        assertEquals(59.30, shown.getPoints().get(1).getLatitude(), 1e-6);

        // the copy is opened in the editor
        presenter.deleteRoute(view.routeId);
        await(() -> opened.size() == 2);
        assertNotEquals(view.routeId, opened.get(1));
        shown = null;
        presenter.loadRoute(opened.get(1));
        await(() -> shown != null);
        assertEquals(2, shown.getPoints().size());
        assertTrue(shown.getName().startsWith("Archipelago"));

        // delete only marks the route, for the cloud sync
        presenter.updateRouteTimestamp(view.routeId, System.currentTimeMillis());
        await(() -> RealmProvider.getRealm().where(NauticalRouteCache.class).equalTo("uuid", view.routeId)
                .findFirst().isRemoved());
    }
}
