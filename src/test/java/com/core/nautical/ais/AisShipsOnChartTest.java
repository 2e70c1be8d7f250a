package com.core.nautical.ais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.core.nautical.ais.holders.AisConstants;
import com.core.nautical.ais.holders.BoundsHolder;
import com.core.nautical.ais.model.MapBoundingBox;
import com.core.nautical.ais.ui2.AisDisplayManager;
import com.core.nautical.ais.ui2.BoundingBoxLoader;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.CoreApplication;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import server.AisApi;
import server.ReplacementServer;

/** AIS ships on the chart: a viewport is loaded from the AIS service into the store and its ships are drawn as icons. */
@RunWith(RobolectricTestRunner.class)
public class AisShipsOnChartTest {
    private ReplacementServer server;

    /** The chart's subscribers: stored ships publish the loaded box (MapActivity), which is then drawn (BaseMapFragment). */
    public static class LoadedBoxes {
        public final List<MapBoundingBox> boxes = new ArrayList<>();
        public final BoundingBoxLoader loader = new BoundingBoxLoader();

        @Subscribe
        public void onEvent(AisConstants stored) {
            loader.publishBounds();
        }

        @Subscribe
        public void onEvent(BoundsHolder holder) {
            boxes.add(holder.boundingBox);
        }
    }

    @Before
    public void setUp() throws Exception {
        // the app's ais_host setting names this port
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void shipsInTheViewportAreDrawnOnTheChart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final NauticalMapView mapView = new NauticalMapView(activity, null);
        activity.setContentView(mapView);
        shadowOf(Looper.getMainLooper()).idle();
        ChartSetup.startMapView(mapView);

        LoadedBoxes loaded = new LoadedBoxes();
        CoreApplication.getEventBus().register(loaded);
        BoundingBoxLoader loader = loaded.loader;
        // the Kattegat off Gothenburg, as the camera reports it
        loader.onBoundsChanged(new MapBoundingBox(57.3, 57.9, 11.0, 12.2, 10));
        long end = System.currentTimeMillis() + 10_000;
        while (loaded.boxes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        loader.stop();
        CoreApplication.getEventBus().unregister(loaded);
        assertTrue(loaded.boxes.size() >= 1);

        final AisDisplayManager display = new AisDisplayManager(mapView, null);
        display.show2();
        // the chart screen draws off the main thread
        Thread drawing = new Thread(new Runnable() {
            @Override
            public void run() {
                display.displayShips(loaded.boxes.get(0));
            }
        });
        drawing.start();
        drawing.join(10_000);

        JSONArray icons = new JSONArray(mapView.executeOnComposite(-2, "{\"getIcons\":{\"group\":\"PoiGroupAIS\"}}"));
        Set<Integer> mmsis = new TreeSet<>();
        for (int i = 0; i < icons.length(); i++) {
            mmsis.add(icons.getJSONObject(i).getInt("id"));
        }
        // the three current ships in the box; the ferry far out in the Baltic is not drawn
        assertEquals(new TreeSet<>(java.util.Arrays.asList(219000123, 265547250, 265610940)), mmsis);
        assertTrue(server.received().get(0).query("sql").contains("FROM current"));
    }
}
