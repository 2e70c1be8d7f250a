package com.selvimex.core.android.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.route.RouteListFragment;
import com.core.nautical.testing.ChartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back on the chart screen (a BaseFragmentActivity): each named back stack entry, a screen opened from the menu, pops only itself. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

    private static View row(View menu, String label) {
        ViewGroup rows = menu.findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(AppResources.Id.textView);
            if (text != null && label.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    @Test
    public void backClosesTheRouteListAndThenTheMenuEachEntryPoppingOnlyItself() {
        ChartScreen chart = ChartScreen.start();
        chart.click(AppResources.Id.main_menu_btn_container);
        View menu = chart.fragment(AppResources.Id.launcher_fragment_container).getView();
        row(menu, chart.activity.getString(AppResources.StringResources.launch_route_list)).performClick();
        chart.idle();
        assertTrue(chart.fragment(AppResources.Id.launcher_fragment_container) instanceof RouteListFragment);

        chart.activity.onBackPressed();
        chart.idle();
        assertTrue(chart.fragment(AppResources.Id.launcher_fragment_container) instanceof MainMenuFragment);

        chart.activity.onBackPressed();
        chart.idle();
        assertNull(chart.fragment(AppResources.Id.launcher_fragment_container));
        assertFalse(chart.activity.isFinishing());
        assertTrue(chart.shown(AppResources.Id.myvrMapView));
    }
}
