/*
 * Robolectric test that clicks the chart screen's expand button, then the collapse button. After
 * each click it checks which fragment each bottom container holds, where null from chart.fragment
 * means the container is empty.
 */
package com.core.nautical.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.core.nautical.R;
import com.core.nautical.fragment.ExpandCollapseButtonFragment;
import com.core.nautical.fragment.ExpandedLocationFragment;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.testing.ChartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the expand button under the chart screen's position panel opens the expanded panel in its place, and its
 * collapse button brings the small panel and the expand button back.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableLocationControllerTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    @Test
    public void expandAndCollapseSwapThePanels() {
        chart = ChartScreen.start();
        assertTrue(chart.fragment(R.id.bottom_expand_collapse_button_container) instanceof ExpandCollapseButtonFragment);

        chart.click(R.id.expand_collapse_location_button);
        // After expanding, the expanded container holds ExpandedLocationFragment and is visible,
        // while the small panel's and the expand button's containers are both empty.
        assertTrue(chart.fragment(R.id.expanded_location_data_container) instanceof ExpandedLocationFragment);
        assertTrue(chart.shown(R.id.expanded_location_data_container));
        assertNull(chart.fragment(R.id.location_data_container));
        assertNull(chart.fragment(R.id.bottom_expand_collapse_button_container));

        chart.click(R.id.collapse_button);
        // Collapsing restores both the small panel and the expand button, and empties the expanded
        // container.
        Fragment small = chart.fragment(R.id.location_data_container);
        assertTrue(small instanceof LocationDataFragment);
        assertNull(chart.fragment(R.id.expanded_location_data_container));
        assertTrue(chart.fragment(R.id.bottom_expand_collapse_button_container) instanceof ExpandCollapseButtonFragment);
    }
}
