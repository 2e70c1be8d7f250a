/*
 * Robolectric test that opens the chart screen's menu and picks the aerial button from the layer
 * selection panel. It then checks the stored map type and that the menu fragment is gone.
 */
package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.LinearLayout;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.map.MapPreferences;

import core.eniro.com.view.maplayerselect.MapLayerButton;
import core.eniro.com.view.maplayerselect.MapLayerSelectionPanel;
import core.eniro.com.view.maplayerselect.MapType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the map layers in the chart screen's menu. The chosen layer is stored as the chart's map type and the menu
 * closes over the chart.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLayerControllerTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    @Test
    public void theChosenLayerIsStoredAsTheChartsMapType() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        MapLayerSelectionPanel panel = chart.activity.findViewById(R.id.map_layer_selection);
        // The button is found by position: the panel's second row, third button. The type
        // assertion below catches a changed layout that would pick the wrong button.
        LinearLayout row = (LinearLayout) panel.getChildAt(1);
        MapLayerButton aerial = (MapLayerButton) row.getChildAt(2);
        assertEquals(MapType.AERIAL, aerial.getType());

        aerial.performClick();
        chart.idle();

        // MapPreferences stores the map type as an integer, and aerial is expected to be stored as
        // 1.
        assertEquals(1, new MapPreferences(chart.activity).getSelectedMapType());
        // A null fragment in the launcher container means the menu was removed.
        assertNull(chart.fragment(R.id.launcher_fragment_container));
    }
}
