package com.core.nautical.ais;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.ais.ui.AisDetailFragment;
import com.core.nautical.ais.ui.AisWebViewFragment;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AisApi;
import server.ReplacementServer;

/**
 * A ship on the chart: a tap on its icon shows its tooltip; a tap on the tooltip opens the ship's details full screen,
 * filled in with what the AIS service knows of the ship, its draught in metres; its MMSI opens the photo search.
 */
@RunWith(RobolectricTestRunner.class)
public class ShipDetailsTest {
    private ReplacementServer server;
    private ChartScreen chart;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        chart.services.destroy();
        server.shutdown();
    }

    private String text(int id) {
        return ((TextView) chart.activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedShipShowsItsTooltipThenItsDetails() throws Exception {
        new NauticalPreferences(RuntimeEnvironment.getApplication()).setAisEnabled(true);
        chart = ChartScreen.start();
        // the boat a few boat lengths off the moored freighter
        MapSteps.gpsFix(chart, 57.6905, 11.8805);
        await(() -> MapSteps.icons(chart, "PoiGroupAIS").contains(265610940));

        MapSteps.tapIcon(chart, "PoiGroupAIS", 265610940);
        // the chart screen shows the tooltip off the main thread
        await(() -> chart.activity.findViewById(R.id.ais_dialog).getVisibility() == View.VISIBLE);
        assertEquals("SKAGERN", text(R.id.ais_dialog_ship_name));
        assertEquals("GOTHENBURG", text(R.id.ais_dialog_ship_destination));

        chart.click(R.id.ais_dialog);
        assertTrue(chart.fragment(R.id.ais_fullscreen) instanceof AisDetailFragment);
        View details = chart.fragment(R.id.ais_fullscreen).getView();
        await(() -> !((TextView) details.findViewById(R.id.ais_ship_name)).getText().toString().isEmpty());
        assertEquals("SKAGERN", ((TextView) details.findViewById(R.id.ais_ship_name)).getText().toString());
        assertEquals("SIYB", ((TextView) details.findViewById(R.id.ais_callsign)).getText().toString());
        assertEquals("4.1m", ((TextView) details.findViewById(R.id.ais_draft)).getText().toString());

        // the MMSI opens the photo search for the ship
        details.findViewById(R.id.ais_mmsi).performClick();
        chart.idle();
        assertTrue(chart.fragment(R.id.ais_fullscreen) instanceof AisWebViewFragment);
        WebView photos = chart.activity.findViewById(R.id.ais_webview);
        assertEquals("https://www.google.pl/search?q=mmsi+265610940&tbm=isch", shadowOf(photos).getLastLoadedUrl());
    }
}
