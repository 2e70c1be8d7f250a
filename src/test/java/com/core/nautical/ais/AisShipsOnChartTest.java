package com.core.nautical.ais;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertTrue;

import com.core.nautical.AppResources;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AisApi;
import server.ReplacementServer;

/**
 * AIS on from an earlier run: the chart screen starts with its ship search button, a GPS fix centres the chart on the
 * boat, and the ships in view are loaded from the AIS service and drawn as icons.
 */
@RunWith(RobolectricTestRunner.class)
public class AisShipsOnChartTest {
    private ReplacementServer server;
    private ChartScreen chart;

    @Before
    public void setUp() throws Exception {
        // the app's ais_host setting names this port
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        chart.services.destroy();
        server.shutdown();
    }

    @Test
    public void theChartCentresOnTheFixAndShowsTheShipsNearIt() throws Exception {
        new NauticalPreferences(RuntimeEnvironment.getApplication()).setAisEnabled(true);
        chart = ChartScreen.start();
        assertTrue(chart.shown(AppResources.Id.ais_suggest_btn));

        // off Gothenburg
        MapSteps.gpsFix(chart, 57.7, 11.9);
        await(() -> {
            try {
                JSONObject camera = MapSteps.query(chart, "{\"getPosition\":{}}");
                return Math.abs(camera.getDouble("latitude") - 57.7) < 0.01 && Math.abs(camera.getDouble("longitude") - 11.9) < 0.01;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> MapSteps.icons(chart, "PoiGroupAIS").contains(265547250));
        // the ships by the boat
        assertTrue(MapSteps.icons(chart, "PoiGroupAIS").contains(265610940));
    }
}
