package com.core.nautical.route;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.nautical.activity.MapActivity;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.view.RouteListView;
import com.core.nautical.testing.ChartSetup;


import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The route list as its screen drives it, with what the chart screen's route component gives it
 * (signed out: the Realm store): new routes, the list newest first, delete, and the over-limit path.
 * The screen itself only runs inside the chart screen, which stays behind the licence gate, so the
 * component is taken from a chart screen that is built but never started.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteListTest {

    private final List<String> opened = new ArrayList<>();
    private List<RouteSummary> shown;
    private int limitMessages;

    private final RouteListView view = new RouteListView() {
        @Override
        public void showRoutes(List<RouteSummary> routes) {
            shown = routes;
        }

        @Override
        public void showError(Throwable error) {
        }

        @Override
        public void showMessage(String uuid) {
            opened.add(uuid);
        }

        @Override
        public void showRoute(RouteSummary data, int position) {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void handleBack() {
            limitMessages++;
        }
    };

    /** Signed out, the app keeps its data in its own store, which lives as long as the process: earlier tests' data goes first. */
    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @Test
    public void newRoutesAreListedNewestFirstAndADeletedOneLeavesTheList() throws InterruptedException {
        MapActivity chart = ChartSetup.unstartedChart();
        RouteListFragment screen = new RouteListFragment();
        chart.getRouteProvider().inject(screen);
        screen.presenter.setView(view);

        screen.presenter.registerRoute(false);
        await(() -> opened.size() == 1);
        Thread.sleep(5); // the second route's creation time is later
        screen.presenter.registerRoute(false);
        await(() -> opened.size() == 2);

        screen.presenter.loadRoutes(screen.loginManager.isLoggedIn());
        await(() -> shown != null && shown.size() == 2);
        assertEquals(opened.get(1), shown.get(0).getUuid());
        assertEquals(opened.get(0), shown.get(1).getUuid());

        shown = null;
        screen.presenter.deleteRoute(opened.get(1), System.currentTimeMillis());
        // removal only marks the route (for the cloud sync)
        await(() -> RealmProvider.getRealm().where(NauticalRouteCache.class).equalTo("uuid", opened.get(1))
                .findFirst().isRemoved());
        screen.presenter.loadRoutes(false);
        await(() -> shown != null && shown.size() == 1);
        assertEquals(opened.get(0), shown.get(0).getUuid());

        // at the limit no route is made: the screen shows the limit message
        screen.presenter.registerRoute(true);
        assertEquals(1, limitMessages);
        assertTrue(opened.size() == 2);
    }
}
