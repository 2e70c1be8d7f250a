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

import com.core.nautical.R;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.myVR.mMap.jni.myVR;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.selvimex.core.android.result.ValueWithFlag;

import org.greenrobot.eventbus.Subscribe;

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
import java.util.ArrayList;
import java.util.List;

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

    private final List<Integer> messages = new ArrayList<>();

    @Subscribe
    public void onEvent(ValueWithFlag message) {
        messages.add(message.getValue());
    }

    /** The chart's map engine pointed at the tile server, a network of the given type, room for the tiles. */
    private void setUp(int networkType) throws Exception {
        tileServer = new ReplacementServer(new MapTileApi("/geowebcache/service/tms1.0.0/")).start();
        myVR.initialize("{}");
        myVR.setTileServer(tileServer.baseUrl());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    /** A region as the region screen stores it, queued as the download controller queues it. */
    private OfflineMapRegion queue() throws Exception {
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
        OfflineMapDownloadService.start(app, region, myVR.createComposite());
        return region;
    }

    private OfflineMapRegion stored(int id) {
        try {
            return OfflineMapDatabaseHelper.getHelper(app).getOfflineMapRegionDao().queryForId(id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void awaitDownloaded(final int id) {
        await(() -> stored(id).getTotalTiles() > 0 && stored(id).getDownloadedTiles() == stored(id).getTotalTiles()
                && !OfflineMapDownloadService.isDownloading);
    }

    @Test
    public void theTilesOfAQueuedRegionAreFetchedFromTheTileServerAndStored() throws Exception {
        setUp(ConnectivityManager.TYPE_WIFI);
        OfflineMapRegion region = queue();

        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(OfflineMapDownloadService.class, started).create().startCommand(0, 1);
        awaitDownloaded(region.getId());

        OfflineMapRegion stored = stored(region.getId());
        int tiles = stored.getTotalTiles();
        assertTrue(tiles > 4);
        assertEquals(tiles, countFiles(new File(app.getFilesDir(), "pcache/" + region.getId())));
        assertEquals(tiles, tileServer.received().size());
        assertTrue(stored.getDataSize() > 0);
    }

    @Test
    public void onMobileDataTheDownloadWaitsForTheUsersCellularSetting() throws Exception {
        setUp(ConnectivityManager.TYPE_MOBILE);
        CoreApplication.getEventBus().register(this);
        OfflineMapRegion region = queue();
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(OfflineMapDownloadService.class, started).create().startCommand(0, 1);
        await(() -> !messages.isEmpty());
        CoreApplication.getEventBus().unregister(this);

        assertEquals(R.string.download_failure_msg, (int) messages.get(0));
        assertFalse(OfflineMapDownloadService.isDownloading);
        assertEquals(0, tileServer.received().size());
        // where the download stands is kept, so that a restart resumes it
        await(() -> RealmProvider.getRealm().where(OfflineMapDownloadResumeData.class)
                .equalTo("regionId", Integer.valueOf(region.getId())).count() == 1);

        // allowed on mobile data, the region is started again and downloads
        new NauticalPreferences(app).setCellularDownload(true);
        service.startCommand(0, 2);
        awaitDownloaded(region.getId());
        assertEquals(stored(region.getId()).getTotalTiles(), tileServer.received().size());
    }
}
