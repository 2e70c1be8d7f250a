/*
 * Starts the chart screen through SearchSteps and searches "Sandhamn". It counts the hits by
 * asking the map for its icons in one group. It then checks that the "Clear search" button shows
 * only after the menu is hidden, and that a click on it takes every hit off and hides the button
 * again. The steps field is set inside the test and released in tearDown.
 */
package com.core.nautical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;
import com.selvimex.core.android.testing.SearchSteps;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the chart screen's "Clear search" button, shown once the search's hits are on the chart, takes them off. */
@RunWith(RobolectricTestRunner.class)
public class ClearSearchButtonTest {

    private SearchSteps steps;

    @After
    public void tearDown() {
        steps.destroy();
    }

    /**
     * Sends a getIcons command for the PoiGroupCompany group through executeOnComposite and reads
     * the reply as a JSON array, so its length is the number of hit icons on the chart.
     */
    private int hitIcons(NauticalMapView mapView) throws Exception {
        return new JSONArray(mapView.executeOnComposite(-2, "{\"getIcons\":{\"group\":\"PoiGroupCompany\"}}")).length();
    }

    @Test
    public void clearSearchTakesTheHitsOffTheChart() throws Exception {
        steps = SearchSteps.start();
        steps.openSearch();
        steps.search("Sandhamn");
        NauticalMapView mapView = steps.chart.activity.findViewById(R.id.myvrMapView);
        // The search puts four hits on the chart.
        assertEquals(4, hitIcons(mapView));
        // Hits on the chart are not enough to show the button; it stays hidden while the menu is
        // open.
        assertFalse(steps.chart.shown(R.id.clear_search_button));

        steps.chart.click(R.id.hide_menu_button);
        assertTrue(steps.chart.shown(R.id.clear_search_button));
        steps.chart.click(R.id.clear_search_button);

        // Zero icons in the group shows that clearing removes the hits themselves, not only the
        // button.
        assertEquals(0, hitIcons(mapView));
        assertFalse(steps.chart.shown(R.id.clear_search_button));
    }
}
