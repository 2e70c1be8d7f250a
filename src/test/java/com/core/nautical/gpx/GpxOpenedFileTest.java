package com.core.nautical.gpx;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.testing.ChartSetup;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

/**
 * A GPX file opened from another app: the chart screen (for a subscriber) shows the import question in its full
 * screen container; "allow" hands the file to the importer, which saves its routes and tracks (signed out: the
 * Realm store). The chart screen stays behind its licence gate, so a plain activity plays its part of the hand-over
 * (onGpxAllowed → importGpx) with the route wiring taken from a chart screen built but never started.
 */
@RunWith(RobolectricTestRunner.class)
public class GpxOpenedFileTest {

    public static class Host extends FragmentActivity implements GpxImportDialog.GpxImportListener {
        MapActivity chart;
        int routes = -1;
        int tracks = -1;
        String failure;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(AppResources.Style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(AppResources.Id.ais_fullscreen);
            setContentView(root);
        }

        @Override
        public void onGpxAllowed(Uri uri) {
            new GpxImporter().importGpx(getApplicationContext(), uri, chart.getRouteProvider(), new GpxImporter.GpxImportView() {
                public void onStart() {
                }

                public void onComplete(int routesSaved, int tracesSaved) {
                    routes = routesSaved;
                    tracks = tracesSaved;
                }

                public void onFailure(String message) {
                    failure = message;
                }
            });
        }
    }

    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    @Test
    public void anAllowedFileIsImportedIntoRoutesAndTracks() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.chart = ChartSetup.unstartedChart();
        File file = new File(host.getCacheDir(), "shared.gpx");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<gpx version=\"1.1\" creator=\"other app\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
                    + "<rte><name>Out</name><rtept lat=\"59.30\" lon=\"18.10\"/><rtept lat=\"59.31\" lon=\"18.20\"/></rte>\n"
                    + "<trk><name>Morning</name><trkseg>"
                    + "<trkpt lat=\"59.300\" lon=\"18.100\"><time>2020-05-01T08:00:00Z</time></trkpt>"
                    + "<trkpt lat=\"59.301\" lon=\"18.100\"><time>2020-05-01T08:00:10Z</time></trkpt>"
                    + "<trkpt lat=\"59.302\" lon=\"18.100\"><time>2020-05-01T08:00:20Z</time></trkpt>"
                    + "</trkseg></trk>\n</gpx>\n");
        }

        // as MapActivity.onNewIntent shows it for a typed file URI
        GpxImportDialog.newInstance(Uri.fromFile(file)).show(host.getSupportFragmentManager(), AppResources.Id.ais_fullscreen);
        ShadowLooper.idleMainLooper();
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag(GpxImportDialog.TAG));
        host.findViewById(AppResources.Id.gpx_dialog_allow).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentByTag(GpxImportDialog.TAG));

        await(() -> host.routes >= 0 || host.failure != null);
        assertNull(host.failure);
        assertEquals(1, host.routes);
        assertEquals(1, host.tracks);
        Realm realm = RealmProvider.getRealm();
        assertEquals("Out", realm.where(NauticalRouteCache.class).findFirst().getName());
        assertEquals("Morning", realm.where(PlotterTraceRealm.class).findFirst().getName());
        realm.close();
    }
}
