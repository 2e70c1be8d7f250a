/*
 * Runs the whole import path through the chart screen. trip() writes a small GPX file to the cache
 * directory and returns its file Uri, which reaches the import either as the picker's result or as
 * an ACTION_VIEW intent. The tests then poll the Realm store until storedTrack() finds the
 * imported track. Each test starts from an empty store and leaves no purchases behind.
 */
package com.core.nautical.gpx;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.TestPurchases;
import com.core.nautical.R;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

/**
 * GPX import from the chart screen: the file a person picks after menu, Import GPX, and a file another app opens
 * (offered to a subscriber, imported once allowed). Its routes and tracks are stored; a track without a recorded
 * top speed gets the fastest of its fixes.
 */
@RunWith(RobolectricTestRunner.class)
public class GpxImportScreenTest {

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @After
    public void clearPurchases() {
        TestPurchases.clear();
    }

    /** A route, and a track sailed at an even 5.2 kn: a fix every 10 s, 26.7 m further north each time. */
    private static Uri trip(Activity activity) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<gpx version=\"1.1\" creator=\"other app\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
                + "<rte><name>Out</name><rtept lat=\"59.30\" lon=\"18.10\"/><rtept lat=\"59.31\" lon=\"18.20\"/></rte>\n"
                + "<trk><name>Morning</name><trkseg>");
        // Six fixes ten seconds apart, so the seconds run 0 to 50 and %02d keeps them two digits;
        // each fix adds the same latitude step at a fixed longitude.
        for (int i = 0; i < 6; i++) {
            xml.append(String.format(Locale.US, "<trkpt lat=\"%.6f\" lon=\"18.100000\"><time>2020-05-01T08:00:%02dZ</time></trkpt>",
                    59.3 + i * 0.00023873, i * 10));
        }
        File file = new File(activity.getCacheDir(), "trip.gpx");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(xml.append("</trkseg></trk>\n</gpx>\n").toString());
        }
        return Uri.fromFile(file);
    }

    private static PlotterTraceRealm storedTrack() {
        // Null until the import has committed a track of that name, which is what the awaits below
        // poll for.
        return RealmProvider.getRealm().where(PlotterTraceRealm.class).equalTo("name", "Morning").findFirst();
    }

    @Test
    public void aPickedFileIsImportedAndItsTrackKeepsItsTopSpeed() throws Exception {
        ChartScreen chart = ChartScreen.start();
        chart.openMenuRow(R.string.menu_gpx_import);
        ShadowActivity.IntentForResult picker = shadowOf(chart.activity).getNextStartedActivityForResult();
        // Pins the request code the chart starts the picker with.
        assertEquals(44441, picker.requestCode);
        // Hands the picker's request back with the trip file as the chosen data, as if the person
        // had picked it.
        shadowOf(chart.activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(trip(chart.activity)));

        // The import stores its result asynchronously, so the test waits rather than asserting at
        // once.
        await(() -> storedTrack() != null);
        assertEquals("Out", RealmProvider.getRealm().where(NauticalRouteCache.class).findFirst().getName());
        PlotterTraceRealm track = storedTrack();
        assertEquals(5.2, track.getAverageSpeed(), 0.05);
        // The file has no recorded top speed, so the maximum comes from the fixes; every step
        // covers the same 26.7 m in 10 s (about 2.67 m/s, 5.2 kn), so the fastest fix equals the
        // average.
        assertEquals(track.getAverageSpeed(), track.getMaximumSpeed(), 0.05);
    }

    @Test
    public void aFileOpenedFromAnotherAppIsImportedOnceASubscriberAllowsIt() throws Exception {
        // The subscription purchase is what lets the externally opened file be offered;
        // clearPurchases removes it afterwards.
        TestPurchases.addPurchase("subs", "nautical_pro_subscription");
        ChartScreen chart = ChartScreen.start();
        chart.controller.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(trip(chart.activity), "application/gpx+xml"));
        chart.idle();
        // The import does not start straight away: the dialog must be shown first, and only its
        // allow button sets it going.
        assertNotNull(chart.activity.getSupportFragmentManager().findFragmentByTag(GpxImportDialog.TAG));
        chart.click(R.id.gpx_dialog_allow);

        await(() -> storedTrack() != null);
        assertEquals("Out", RealmProvider.getRealm().where(NauticalRouteCache.class).findFirst().getName());
    }
}
