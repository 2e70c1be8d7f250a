/*
 * Drives export through the chart screen with a route and a track already in Realm. The first menu
 * tap is cancelled at the storage guide, the second allows it and grants the permission, and the
 * third writes the file. The test then waits for a single non-empty .gpx file in the public
 * Downloads folder and for the toast naming it. Finally it parses the file with a namespace-aware
 * DOM reader and checks elements by namespace and local name.
 */
package com.core.nautical.gpx.export;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.gpx.permission.WritePermissionFragment;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * GPX export from the chart screen: menu, Export GPX; the storage guide asks first (cancel asks Android nothing,
 * allow asks it); once granted, Export GPX writes the stored route and track to Downloads, in a file that a
 * namespace-aware XML reader reads.
 */
@RunWith(RobolectricTestRunner.class)
public class GpxExportTest {

    /**
     * Namespace URI that the root, rte, name and rtept elements must all be in.
     */
    private static final String GPX = "http://www.topografix.com/GPX/1/1";

    @Before
    public void storeARouteAndATrack() {
        // Empties the store first, so nothing left by another test ends up in the export.
        ChartSetup.emptyStore();
        Realm realm = RealmProvider.getRealm();
        realm.executeTransaction(store -> {
            ChartSetup.storeRoute(store, new LatLng(59.30, 18.10), new LatLng(59.28, 18.91));
            PlotterTraceRealm track = new PlotterTraceRealm();
            track.setUuid("t1");
            track.setName("Morning");
            track.setCoords(PolyUtil.encode(Arrays.asList(new LatLng(59.300, 18.100), new LatLng(59.310, 18.110))));
            track.setStartTime(1588320000000L);
            track.setTotalTime(20 * 60 * 1000L);
            track.setMaximumSpeed(7.5);
            // Start plus the total time: 1588320000000 + 20 × 60 × 1000 = 1588321200000.
            track.setTimestamp(1588321200000L);
            store.copyToRealm(track);
        });
        // Closes this Realm instance once the transaction has committed.
        realm.close();
    }

    private static WritePermissionFragment guide(ChartScreen chart) {
        // Idles first so a guide just shown or just dismissed has settled; the lookup returns null
        // when it is not showing.
        chart.idle();
        return (WritePermissionFragment) chart.activity.getSupportFragmentManager()
                .findFragmentByTag(WritePermissionFragment.TAG);
    }

    @Test
    public void theExportedFileHoldsTheRouteAndTrackAndDeclaresItsNamespaces() throws Exception {
        ChartScreen chart = ChartScreen.start();
        ShadowActivity shadow = shadowOf(chart.activity);
        // The permission asked for at the chart's start; if cancelling the guide asked Android for
        // anything, the last request would no longer be this same object.
        ShadowActivity.PermissionsRequest locationAsked = shadow.getLastRequestedPermission();
        chart.openMenuRow(R.string.menu_gpx_export);
        assertNotNull(guide(chart));
        chart.click(R.id.write_perm_cancel_btn);
        assertNull(guide(chart));
        assertSame(locationAsked, shadow.getLastRequestedPermission());

        Thread.sleep(1000); // the export row takes one tap a second
        chart.openMenuRow(R.string.menu_gpx_export);
        chart.click(R.id.write_perm_allow_btn);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Grants the requested permission; the guide must then be gone.
        chart.allowAskedPermissions();
        assertNull(guide(chart));

        Thread.sleep(1000);
        chart.openMenuRow(R.string.menu_gpx_export);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file appears asynchronously, so the test waits for exactly one non-empty .gpx file
        // before reading it.
        await(() -> {
            File[] files = downloads.listFiles((folder, name) -> name.endsWith(".gpx"));
            return files != null && files.length == 1 && files[0].length() > 0;
        });
        File exported = downloads.listFiles((folder, name) -> name.endsWith(".gpx"))[0];
        // the chart's message names the file written
        await(() -> ShadowToast.getLatestToast() != null);
        // Compares the toast's text view with the success string formatted with the full path of
        // the written file.
        assertEquals(chart.activity.getString(R.string.gpx_export_success, exported.getPath()),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.plotter_toast_msg)).getText().toString());

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the DOM reader leaves getNamespaceURI and getLocalName null,
        // and getElementsByTagNameNS does not match.
        factory.setNamespaceAware(true);
        Document gpx = factory.newDocumentBuilder().parse(exported);
        Element root = gpx.getDocumentElement();
        assertEquals(GPX, root.getNamespaceURI());
        assertEquals("gpx", root.getLocalName());
        assertEquals("Sandhamn run", ((Element) gpx.getElementsByTagNameNS(GPX, "rte").item(0))
                .getElementsByTagNameNS(GPX, "name").item(0).getTextContent());
        // Two route points, one for each LatLng stored in setup.
        assertEquals(2, gpx.getElementsByTagNameNS(GPX, "rtept").getLength());
        // The wildcard namespace finds maxSpeed whatever namespace it was written in; the next two
        // lines then require the nautical prefix and the namespace the root declares for it.
        Element maxSpeed = (Element) gpx.getElementsByTagNameNS("*", "maxSpeed").item(0);
        assertEquals("nautical", maxSpeed.getPrefix());
        assertEquals(root.lookupNamespaceURI("nautical"), maxSpeed.getNamespaceURI());
        assertEquals(7.5, Double.parseDouble(maxSpeed.getTextContent()), 1e-9);
    }
}
