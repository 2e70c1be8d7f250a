/*
 * Robolectric tests of the offline map region store built on OfflineMapDatabaseHelper. One test
 * records progress and a name change for a downloading region and reads them back. The other saves
 * two regions through OfflineMapRegionPersistor's asynchronous create. The helper and query helper
 * are fields shared by a test's steps, and both are released after each test, the query helper
 * first.
 */
package com.core.nautical.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.persistence.OfflineMapRegionPersistor;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapRegionStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final OfflineMapDatabaseHelper helper = OfflineMapDatabaseHelper.getHelper(context);
    private final OfflineMapQueryHelper store = OfflineMapQueryHelper.getQueryHelper(helper);

    @After
    public void release() {
        store.release();
        helper.close();
    }

    /**
     * The region is created through the DAO so it has its generated id before the store is used.
     */
    private OfflineMapRegion region(String name) throws Exception {
        OfflineMapRegion region = new OfflineMapRegion();
        region.setName(name);
        helper.getOfflineMapRegionDao().create(region);
        return region;
    }

    @Test
    public void downloadProgressIsReportedWhileARegionDownloads() throws Exception {
        OfflineMapRegion first = region("Archipelago");
        OfflineMapRegion second = region("Coast");

        // The region is marked as downloading first; only then is the progress stream subscribed,
        // since observeDownloadProgress returns null for a region that has none.
        store.updateDownloadState(context, second.getId(), true, true);
        TestSubscriber<Integer> progress = new TestSubscriber<>();
        store.observeDownloadProgress(second.getId()).subscribe(progress);
        store.updateTiles(context, second.getId(), 40, 100);
        store.updateName(context, second.getId(), "West coast");

        // Exactly one value, the region's id, is expected: the tile update emits it and the name
        // update does not.
        progress.assertValues(second.getId());
        OfflineMapRegion stored = helper.getOfflineMapRegionDao().queryForId(second.getId());
        assertEquals(40, stored.getDownloadedTiles());
        assertEquals(100, stored.getTotalTiles());
        assertEquals("West coast", stored.getName());
        // The downloading region is the first enabled one.
        assertEquals(second.getId(), store.queryFirstEnabledRegion().getId());

        // a finished download drops its progress stream; the first region never had one
        store.updateDownloadState(context, second.getId(), false, false);
        // Turning the download off removes the stream, and afterwards no region is enabled.
        assertNull(store.observeDownloadProgress(second.getId()));
        assertNull(store.observeDownloadProgress(first.getId()));
        assertNull(store.queryFirstEnabledRegion());

        // queryAllRegions returns an Observable; toBlocking().first() waits for its first list.
        List<OfflineMapRegion> all = store.queryAllRegions().toBlocking().first();
        assertEquals(2, all.size());
    }

    @Test
    public void twoRegionsSavedAtOnceEachReportTheirOwnId() {
        OfflineMapRegionPersistor persistor = new OfflineMapRegionPersistor(context, helper);
        OfflineMapRegion first = new OfflineMapRegion();
        OfflineMapRegion second = new OfflineMapRegion();
        AtomicLong firstId = new AtomicLong();
        AtomicLong secondId = new AtomicLong();
        // the second save is asked for before the first one has completed
        persistor.doAsyncCreate(first, response -> firstId.set(response.getId()));
        persistor.doAsyncCreate(second, response -> secondId.set(response.getId()));
        // Only the second callback is awaited; shutDown then stops the persistor before the ids
        // are compared.
        BoundServices.await(() -> secondId.get() != 0);
        persistor.shutDown();

        // Each callback must report its own region's id; a mixed-up response would give both the
        // same value.
        assertEquals(first.getId(), firstId.get());
        assertEquals(second.getId(), secondId.get());
    }
}
