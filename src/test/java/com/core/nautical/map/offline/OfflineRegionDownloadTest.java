package com.core.nautical.map.offline;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.myVR.mMap.jni.myVR;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import server.MapTileApi;
import server.ReplacementServer;

/** An offline region queued for download: the map engine lists its tiles, the service fetches and stores them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRegionDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ReplacementServer tileServer;
    private ServiceController<OfflineMapDownloadService> service;

    @After
    public void stop() {
        if (service != null) {
            service.destroy();
        }
        tileServer.shutdown();
        myVR.setTileServer(null);
    }

    private static int countFiles(File dir) {
        int count = 0;
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            count += file.isDirectory() ? countFiles(file) : 1;
        }
        return count;
    }

    @Test
    public void theTilesOfAQueuedRegionAreFetchedFromTheTileServerAndStored() throws Exception {
        tileServer = new ReplacementServer(new MapTileApi("/geowebcache/service/tms1.0.0/")).start();
        // the chart's map engine, pointed at the tile server
        myVR.initialize("{}");
        int composite = myVR.createComposite();
        myVR.setTileServer(tileServer.baseUrl());
        // on Wi-Fi, with room for the tiles
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);

        // a region as the region screen stores it, queued as the download controller queues it
        OfflineMapRegion region = new OfflineMapRegion();
        region.setName("Archipelago");
        DisplayBoundingBox box = new DisplayBoundingBox();
        box.setMinLatitude(59.2);
        box.setMaxLatitude(59.5);
        box.setMinLongitude(18.0);
        box.setMaxLongitude(18.6);
        region.setBoundingBox(box);
        region.setMinLod(8);
        region.setMaxLod(10);
        OfflineMapDatabaseHelper.getHelper(app).getOfflineMapRegionDao().create(region);
        region.setDownloadEnabled(true);
        region.setDownloading(true);
        OfflineMapDownloadService.start(app, region, composite);

        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(OfflineMapDownloadService.class, started).create().startCommand(0, 1);
        final int id = region.getId();
        await(() -> {
            try {
                OfflineMapRegion stored = OfflineMapDatabaseHelper.getHelper(app).getOfflineMapRegionDao().queryForId(id);
                return stored.getTotalTiles() > 0 && stored.getDownloadedTiles() == stored.getTotalTiles()
                        && !OfflineMapDownloadService.isDownloading;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        OfflineMapRegion stored = OfflineMapDatabaseHelper.getHelper(app).getOfflineMapRegionDao().queryForId(id);
        int tiles = stored.getTotalTiles();
        assertTrue(tiles > 4);
        assertEquals(tiles, countFiles(new File(app.getFilesDir(), "pcache/" + id)));
        assertEquals(tiles, tileServer.received().size());
        assertTrue(stored.getDataSize() > 0);
        assertFalse(OfflineMapDownloadService.isDownloading);
    }
}
