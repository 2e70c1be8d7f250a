/*
 * Opens the route list from the chart screen's menu, then presses back twice. After each press the
 * test idles the main looper so the fragment transactions run before the container is checked. The
 * first press must uncover the menu; the second must leave the bare chart with its map view shown.
 */
package com.selvimex.core.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.core.nautical.R;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.testing.ChartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the chart screen (a BaseFragmentActivity): each named back stack entry, a screen opened from the menu, pops only itself. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    @Test
    public void backClosesTheRouteListAndThenTheMenuEachEntryPoppingOnlyItself() {
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.launch_route_list);
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof RouteListFragment);

        chart.activity.onBackPressed();
        chart.idle();
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof MainMenuFragment);

        chart.activity.onBackPressed();
        chart.idle();
        assertNull(chart.fragment(R.id.launcher_fragment_container));
        // The second press empties the container but must not finish the activity.
        assertFalse(chart.activity.isFinishing());
        assertTrue(chart.shown(R.id.myvrMapView));
    }
}
