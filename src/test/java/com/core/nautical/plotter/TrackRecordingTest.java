package com.core.nautical.plotter;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.plotter.create.service.PlotterService;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Track recording from the chart screen: menu, Tracks, Start recording; the plotter service the chart starts records
 * the GPS fixes; Tracks, Stop recording, Yes: the track is saved and listed with its length, or, shorter than 100 m,
 * not saved, and the chart says why.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    private static Location fix(double latitude, double longitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        location.setAccuracy(5);
        return location;
    }

    /** Runs the plotter service the chart started, as Android runs a started service. */
    private void runStartedPlotterService() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PlotterService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(PlotterService.class, started).create().startCommand(0, 1);
    }

    /** A subscriber's chart screen (the track list shows only to a subscriber), its plotter started from Tracks. */
    private ChartScreen startRecording() {
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.menu_plotters);
        chart.click(R.id.plotter_list_start_new_btn);
        runStartedPlotterService();
        return chart;
    }

    /** GPS fixes 3 s apart (the service asks for one every 2 s or 5 m at most), northwards from 59.3 N 18.1 E. */
    private void sail(int fixes, double degreesApart) {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        long start = System.currentTimeMillis();
        for (int i = 0; i < fixes; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            shadowOf(locations).simulateLocation(fix(59.300 + i * degreesApart, 18.100, start + i * 3000));
        }
    }

    /** Tracks, Stop recording, and Yes on the question. */
    private static void stopRecording(ChartScreen chart) {
        chart.openMenuRow(R.string.menu_plotters);
        chart.click(R.id.plotter_list_start_new_btn);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        chart.idle();
    }

    @Test
    public void aRecordedTrackIsListedWithItsLengthOnceStopped() {
        ChartScreen chart = startRecording();
        sail(5, 0.002);
        // Stop asks first: No keeps the recording going
        chart.openMenuRow(R.string.menu_plotters);
        chart.click(R.id.plotter_list_start_new_btn);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        chart.idle();
        TextView button = chart.activity.findViewById(R.id.plotter_list_start_new_btn);
        assertEquals(chart.activity.getString(R.string.trace_plotter_stop), button.getText().toString());
        chart.click(R.id.hide_menu_button);
        stopRecording(chart);

        // the track is saved in the background; the list read once it is stored shows it
        await(() -> {
            PlotterTraceRealm saved = RealmProvider.getRealm().where(PlotterTraceRealm.class).notEqualTo("uuid", "").findFirst();
            return saved != null && saved.getTotalDistance() > 0;
        });
        chart.click(R.id.hide_menu_button);
        chart.openMenuRow(R.string.menu_plotters);
        RecyclerView list = chart.fragment(R.id.launcher_fragment_container).getView()
                .findViewById(R.id.plotter_list);
        await(() -> listedLengths(list).contains("891 m"));
    }

    /** The lengths the track list shows, one a row. */
    private static List<String> listedLengths(RecyclerView list) {
        List<String> lengths = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView summary = list.getChildAt(i).findViewById(R.id.plotter_record_desc);
            lengths.add(summary.getText().toString().split(",")[0]);
        }
        return lengths;
    }

    @Test
    public void aTrackShorterThan100MetresIsNotSavedAndTheChartSaysWhy() {
        ChartScreen chart = startRecording();
        sail(3, 0.0003);
        stopRecording(chart);

        await(() -> ShadowToast.getLatestToast() != null && chart.activity.getString(R.string.trace_plotter_route_too_short)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.plotter_toast_msg)).getText().toString()));
        assertEquals(0, RealmProvider.getRealm().where(PlotterTraceRealm.class).count());
    }

    /** Tracks kept from earlier trips, 1 km each, named after their number. */
    private static void storeTracks(int from, int to) {
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> {
            for (int i = from; i < to; i++) {
                PlotterTraceRealm trace = new PlotterTraceRealm();
                trace.setUuid("kept" + i);
                trace.setName("Trip " + i);
                trace.setTotalDistance(1000);
                trace.setTimestamp(1588320000000L + i);
                store.copyToRealm(trace);
            }
        });
        realm.close();
    }

    @Test
    public void aTrackPastTheTrackLimitIsNotSavedAndTheChartSaysSo() {
        // 199 tracks kept: one below the limit of 200, so recording may start
        storeTracks(0, 199);
        ChartScreen chart = startRecording();
        sail(5, 0.002);
        // while recording, one more track comes in (an import, another device), so the recorded one is past the limit
        storeTracks(199, 200);
        stopRecording(chart);

        await(() -> ShadowToast.getLatestToast() != null && chart.activity.getString(R.string.unexpected_error)
                .equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.plotter_toast_msg)).getText().toString()));
        assertEquals(200, RealmProvider.getRealm().where(PlotterTraceRealm.class).count());
    }
}
