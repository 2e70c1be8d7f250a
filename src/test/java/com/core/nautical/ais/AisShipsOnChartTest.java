package com.core.nautical.ais;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertTrue;

import com.core.nautical.R;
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
 * AIS on from an earlier run: the chart screen starts with its ship search button; a GPS fix centres the chart on the
 * boat, which the chart then follows as it goes on, and the ships in view are loaded from the AIS service and drawn as
 * icons.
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

    private void awaitCentredOn(double latitude, double longitude) {
        await(() -> {
            try {
                JSONObject camera = MapSteps.query(chart, "{\"getPosition\":{}}");
                return Math.abs(camera.getDouble("latitude") - latitude) < 0.002 && Math.abs(camera.getDouble("longitude") - longitude) < 0.002;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theChartFollowsTheBoatAndShowsTheShipsNearIt() throws Exception {
        new NauticalPreferences(RuntimeEnvironment.getApplication()).setAisEnabled(true);
        chart = ChartScreen.start();
        assertTrue(chart.shown(R.id.ais_suggest_btn));

        // off Gothenburg; a touch on the chart with the boat in view keeps the boat lock; then the boat goes on
        // north-east and the chart moves with it
        MapSteps.gpsFix(chart, 57.68, 11.86);
        awaitCentredOn(57.68, 11.86);
        MapSteps.touch(chart, 10, 10);
        MapSteps.gpsFix(chart, 57.69, 11.88);
        MapSteps.gpsFix(chart, 57.70, 11.90);
        awaitCentredOn(57.69, 11.88);
        await(() -> MapSteps.icons(chart, "PoiGroupAIS").contains(265547250));
        // the ships by the boat
        assertTrue(MapSteps.icons(chart, "PoiGroupAIS").contains(265610940));
    }
}
