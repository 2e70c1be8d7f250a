package com.core.nautical.ais;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.holders.CountHolder;
import com.core.nautical.ais.model.Properties;
import com.core.nautical.ais.ui2.AisInfoDialog;
import com.core.nautical.ais.ui2.ShipTooltip;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.MyvrIconRequests;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.CoreApplication;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import io.realm.Realm;

import server.AisApi;
import server.ReplacementServer;

/**
 * A ship on the chart: a tap on its icon shows its tooltip from the stored ship; a tap on the tooltip opens the info
 * overlay (as on a tablet), filled in with what the AIS service knows of the ship.
 */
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

    /** The chart screen's subscriber for a tapped ship icon. */
    public static class TappedShips {
        public final List<Integer> mmsis = new ArrayList<>();

        @Subscribe
        public void onEvent(CountHolder tapped) {
            mmsis.add(tapped.count);
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedShipShowsItsTooltipThenItsDetails() throws Exception {
        AppCompatActivity host = ChartSetup.themedHost();
        // the chart screen's layout, as BaseMapFragment shows it
        View chart = ChartSetup.showChartLayout(host);
        NauticalMapView mapView = chart.findViewById(AppResources.Id.myvrMapView);

        // the ferry as the AIS download stored it, and its icon on the chart, as the AIS display draws it
        final Properties ferry = new Properties();
        ferry.setMmsi(265547250);
        ferry.setName("STENA DANICA");
        ferry.setShipType("Passenger");
        ferry.setDestination("FREDERIKSHAMN");
        ferry.setLat(57.70);
        ferry.setLon(11.90);
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm store) {
                store.insertOrUpdate(ferry);
            }
        });
        mapView.executeOnAllComposites(MyvrIconRequests.buildAisIconsRequest(Collections.singletonList(ferry), System.currentTimeMillis()));
        mapView.moveCamera(11.90, 57.70, 0, 12, false);
        shadowOf(Looper.getMainLooper()).idle();

        // the tooltip and the overlay as the chart screen builds them, the overlay's parts from the map activity's AIS component
        final AisInfoDialog details = new AisInfoDialog(mapView, chart);
        MapActivity map = ChartSetup.unstartedChart();
        details.attach(map);
        ShipTooltip tooltip = new ShipTooltip(mapView, chart.findViewById(AppResources.Id.ais_dialog), new ShipTooltip.ShipSelectListener() {
            @Override
            public void onSelected(int mmsi) {
                details.onSelected(mmsi);
            }
        });

        TappedShips tapped = new TappedShips();
        CoreApplication.getEventBus().register(tapped);
        long now = SystemClock.uptimeMillis();
        float x = mapView.getWidth() / 2f;
        float y = mapView.getHeight() / 2f;
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CoreApplication.getEventBus().unregister(tapped);
        // (a chart view of an earlier test may hear the engine too)
        assertEquals(Collections.singleton(265547250), new HashSet<>(tapped.mmsis));
        tooltip.show(tapped.mmsis.get(0), realm);
        shadowOf(Looper.getMainLooper()).idle();
        View shipTooltip = chart.findViewById(AppResources.Id.ais_dialog);
        assertEquals(View.VISIBLE, shipTooltip.getVisibility());
        assertEquals("STENA DANICA", text(shipTooltip, AppResources.Id.ais_dialog_ship_name));
        assertEquals("FREDERIKSHAMN", text(shipTooltip, AppResources.Id.ais_dialog_ship_destination));

        shipTooltip.performClick();

        View overlay = chart.findViewById(AppResources.Id.ais_info_dialog);
        long end = System.currentTimeMillis() + 10_000;
        while (text(overlay, AppResources.Id.ais_ship_name).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, shipTooltip.getVisibility());
        assertEquals("STENA DANICA", text(overlay, AppResources.Id.ais_ship_name));
        assertEquals("SKPE", text(overlay, AppResources.Id.ais_callsign));
        assertEquals("FREDERIKSHAMN", text(overlay, AppResources.Id.ais_destination));
        realm.close();
    }
}
