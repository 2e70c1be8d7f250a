package com.core.nautical.ais;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.ais.ui2.AisInfoDialog;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.selvimex.core.android.map.MyvrAssetResolver;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import server.AisApi;
import server.ReplacementServer;

/** A selected ship's details: the chart's info overlay opens beside the ship and fills in what the AIS service knows of it. */
@RunWith(RobolectricTestRunner.class)
public class ShipDetailsTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new AisApi("/ais/sql", "local-ais-key", AisApi.balticFleet())).start(8089);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void selectedShipShowsItsVoyageAndSize() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(AppResources.Style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        // the chart screen's layout, as BaseMapFragment shows it
        View chart = host.getLayoutInflater().inflate(AppResources.Layout.nautical_map_fragment_layout, null);
        host.setContentView(chart);
        shadowOf(Looper.getMainLooper()).idle();
        NauticalMapView mapView = chart.findViewById(AppResources.Id.myvrMapView);
        mapView.setInitialSettingsJson("{}");
        mapView.setConfiguration(IOUtils.toString(host.getAssets().open(new MyvrAssetResolver().getBasicLayersFileName(host)), "UTF-8"));
        mapView.onResume();
        mapView.onSurfaceCreated(null, null);
        mapView.onSurfaceChanged(null, mapView.getWidth(), mapView.getHeight());

        // the ferry's icon on the chart, as the AIS display draws it
        Properties ferry = new Properties();
        ferry.setMmsi(265547250);
        ferry.setLat(57.70);
        ferry.setLon(11.90);
        mapView.executeOnAllComposites(MyvrIconRequests.buildAisIconsRequest(Collections.singletonList(ferry), System.currentTimeMillis()));
        mapView.moveCamera(11.90, 57.70, 0, 12, false);
        shadowOf(Looper.getMainLooper()).idle();

        // the overlay as the chart screen builds it, its parts from the map activity's AIS component
        AisInfoDialog details = new AisInfoDialog(mapView, chart);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).get();
        NauticalCoreApplication.getInstance().getAppComponent().inject(map);
        details.attach(map);
        details.onSelected(265547250);

        View overlay = chart.findViewById(AppResources.Id.ais_info_dialog);
        long end = System.currentTimeMillis() + 10_000;
        while (text(overlay, AppResources.Id.ais_ship_name).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("STENA DANICA", text(overlay, AppResources.Id.ais_ship_name));
        assertEquals("SKPE", text(overlay, AppResources.Id.ais_callsign));
        assertEquals("FREDERIKSHAMN", text(overlay, AppResources.Id.ais_destination));
    }
}
