package com.core.nautical.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.nautical.R;
import com.core.nautical.fragment.RouteDetailFragment;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the swipe hint of the route list opened from the chart screen's menu. A list with a route shows it: the first
 * showing is counted, the second marks the tour done.
 */
@RunWith(RobolectricTestRunner.class)
public class TourHintsTest {

    private static final String TOUR = "deleteRouteTour1";
    private ChartScreen chart;

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    private void openRouteList() {
        ShellSteps.openMenu(chart);
        chart.menuRow(chart.activity.getString(R.string.launch_route_list)).performClick();
        chart.idle();
        BoundServices.await(() -> chart.fragment(R.id.launcher_fragment_container) instanceof RouteListFragment);
    }

    @Test
    public void theHintIsShownTwiceThenTheTourIsDone() {
        chart = ChartScreen.start();
        SharedPreferences tours = chart.activity.getSharedPreferences("SelvimexNauticalAppTours", Context.MODE_PRIVATE);
        String countKey = "com.core.nautical.tutorial.tours.swipeDeleteRoutesShowCountPrefKey";
        openRouteList();
        // a new route opens in its detail, in edit mode; Back brings the list with it
        chart.click(R.id.route_list_new_route);
        BoundServices.await(() -> chart.fragment(R.id.launcher_fragment_container) instanceof RouteDetailFragment);
        for (int presses = 0; presses < 3 && !(chart.fragment(R.id.launcher_fragment_container) instanceof RouteListFragment); presses++) {
            chart.activity.onBackPressed();
            chart.idle();
        }
        BoundServices.await(() -> tours.getInt(countKey, 0) == 1);
        assertTrue(TourHints.shouldShowTour(TOUR));

        chart.activity.onBackPressed();
        chart.idle();
        openRouteList();
        BoundServices.await(() -> !TourHints.shouldShowTour(TOUR));
        assertEquals(1, tours.getInt(countKey, 0));
    }
}
