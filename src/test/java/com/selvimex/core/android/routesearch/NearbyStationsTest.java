/*
 * Drives the chart screen through SearchSteps to a company page, taps the link widget inside its
 * stations row, then taps the first nearby station's row. It checks the station's name in the list
 * and again on the station's own page, together with the line shown there. Each step awaits the
 * next view before touching it, because findViewById returns null until the screen has built that
 * view.
 */
package com.selvimex.core.android.routesearch;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.core.nautical.R;
import com.selvimex.core.android.testing.SearchSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a company page's stations row (a hit of the chart screen's search, public transport on) lists the stations
 * near the place; a station opens its departures.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyStationsTest {

    private SearchSteps steps;

    @Before
    public void setUp() throws Exception {
        steps = SearchSteps.start();
    }

    @After
    public void tearDown() {
        steps.destroy();
    }

    @Test
    public void theCompanysStationsRowListsNearbyStationsWithTheirDepartures() {
        steps.openCompanyPage();
        // Both the row and the link widget inside it must exist before the click, so both are part
        // of the awaited condition.
        steps.await(() -> stationsRow() != null && stationsRow().findViewById(R.id.detailCustomLinkWidget) != null);

        stationsRow().findViewById(R.id.detailCustomLinkWidget).performClick();
        // The station list appears only after the click, so its first name view is awaited before
        // its text is read.
        steps.await(() -> steps.chart.activity.findViewById(R.id.nearby_station_name) != null);
        assertEquals("Sandhamn brygga", steps.text(R.id.nearby_station_name));

        ((ViewGroup) steps.chart.activity.findViewById(R.id.nearby_station_name).getParent()).performClick();
        steps.await(() -> steps.chart.activity.findViewById(R.id.line_name) != null);
        // The station's page repeats the station name and shows the line Stockholm Strömkajen.
        assertEquals("Sandhamn brygga", steps.text(R.id.public_station_detail_station_name_label));
        assertEquals("Stockholm Strömkajen", steps.text(R.id.line_name));
    }

    /**
     * Looked up again on each call instead of being kept, since the row does not exist until the
     * company page has loaded; returns null before then.
     */
    private ViewGroup stationsRow() {
        return steps.chart.activity.findViewById(R.id.publicStationsHolder);
    }
}
