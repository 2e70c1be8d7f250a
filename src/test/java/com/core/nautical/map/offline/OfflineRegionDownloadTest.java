package com.core.nautical.map.offline;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.boatdetails.OfflineMapConfigureRegionFragment;
import com.core.nautical.boatdetails.OfflineRegionsListFragment;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.MapTileApi;
import server.ReplacementServer;

/**
 * Offline regions: one set up on the running chart screen (menu, Offline charts, new region, Done) is the box the chart
 * shows, its size before the download the map engine's count of its tiles; the map engine lists its tiles, the
 * download service fetches and stores them, and Delete on its row in the list removes the region and its files. On
 * mobile data a queued download waits for the user's cellular setting.
 */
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

    /** The delete item that a leftward swipe shows on the list's row of that region, null while no row shows it. */
    private static View deleteItem(ChartScreen chart, String name) {
        RecyclerView list = chart.activity.findViewById(R.id.offline_regions_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.region_name);
            if (row != null && name.contentEquals(row.getText())) {
                return ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            }
        }
        return null;
    }

    /** The chart on the boat off Gothenburg: the region is what the chart shows. */
    private OfflineMapRegion setUpRegionOnTheChart(ChartScreen chart) throws Exception {
        MapSteps.gpsFix(chart, 57.7, 11.9);
        chart.openMenuRow(R.string.launch_offline_map_list);
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof OfflineRegionsListFragment);
        chart.click(R.id.offline_regions_new);
        chart.click(R.id.map_edit_done_button);
        await(() -> chart.fragment(R.id.launcher_fragment_container) instanceof OfflineMapConfigureRegionFragment);
        return OfflineMapDatabaseHelper.getHelper(app).getOfflineMapRegionDao().queryForAll().get(0);
    }

    /** Back to the list, where the region's row has the name the set-up screen gives it: Delete, then Yes. */
    private void deleteFromTheList(ChartScreen chart, int id) {
        chart.activity.onBackPressed();
        chart.idle();
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof OfflineRegionsListFragment);
        String name = stored(id).getName();
        await(() -> deleteItem(chart, name) != null);
        deleteItem(chart, name).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aRegionSetUpOnTheChartDownloadsItsTilesAndDeletingItRemovesThem() throws Exception {
        setUp(ConnectivityManager.TYPE_WIFI);
        new NauticalPreferences(app).setCellularDownloadDialogDisplayed(true);
        ChartScreen chart = ChartScreen.start();
        try {
            OfflineMapRegion region = setUpRegionOnTheChart(chart);
            assertEquals(57.7, region.getBoundingBox().getMinLatitude(), 0.01);
            assertEquals(11.9, region.getBoundingBox().getMaxLongitude(), 0.01);
            // before its download starts, the region's size is the map engine's estimate of its tiles
            String estimate = ((TextView) chart.activity.findViewById(R.id.estimated_tile_size)).getText().toString();

            Intent started = shadowOf(app).getNextStartedService();
            while (!OfflineMapDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(app).getNextStartedService();
            }
            service = Robolectric.buildService(OfflineMapDownloadService.class, started).create().startCommand(0, 1);
            awaitDownloaded(region.getId());
            int tiles = stored(region.getId()).getTotalTiles();
            File files = new File(app.getFilesDir(), "pcache/" + region.getId());
            assertTrue(tiles > 4);
            assertEquals(tiles, countFiles(files));
            assertEquals(tiles, tileServer.received().size());
            // the estimate counted the tiles that were downloaded, at the app's 5 kB a tile
            assertEquals(tiles * 5 + " kB *,", estimate);

            deleteFromTheList(chart, region.getId());
            await(() -> stored(region.getId()) == null && !files.exists());
            // the list keeps only its trailing placeholder row
            assertEquals(1, ((RecyclerView) chart.activity.findViewById(R.id.offline_regions_listview)).getAdapter().getItemCount());
        } finally {
            chart.services.destroy();
        }
    }

    @Test
    public void aRegionDeletedBeforeItsDownloadStartsIsRemoved() throws Exception {
        setUp(ConnectivityManager.TYPE_WIFI);
        new NauticalPreferences(app).setCellularDownloadDialogDisplayed(true);
        ChartScreen chart = ChartScreen.start();
        try {
            int id = setUpRegionOnTheChart(chart).getId();
            // no download has run, so the region has no folder of tiles yet
            deleteFromTheList(chart, id);
            await(() -> stored(id) == null);
        } finally {
            chart.services.destroy();
        }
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
