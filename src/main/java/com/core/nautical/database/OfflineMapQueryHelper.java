/*
 * Keeps the SQL for reading and updating offline map regions in one shared, reference-counted
 * object built on an OfflineMapDatabaseHelper. Each public update binds its arguments into a
 * cached prepared statement and runs it through the helper's updateRegion, which also notifies
 * content observers. Download progress goes out through RxJava subjects kept per region:
 * updateDownloadState opens or drops a region's subject, updateTiles emits into it, and
 * observeDownloadProgress hands it out. Queries return either the first enabled region directly or
 * all regions through an Observable.
 */
package com.core.nautical.database;

import android.content.Context;

import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.selvimex.core.android.util.log.DebugLog;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;

/**
 * Shared, reference-counted holder of prepared region queries and updates. Each statement is built
 * once on first use and reused with new argument values. Argument indexes follow the order in
 * which the SelectArgs were added: updated columns first, then the id in the WHERE clause. Each
 * getQueryHelper call must be matched by one release call.
 */
public class OfflineMapQueryHelper {
    /**
     * Created by the first getQueryHelper and cleared when release brings the count to zero.
     */
    private static OfflineMapQueryHelper instance = null;
    private static final AtomicInteger usageCount = new AtomicInteger(0);

    private PreparedQuery<OfflineMapRegion> enabledRegionQuery;
    private PreparedUpdate<OfflineMapRegion> tilesUpdate;
    private PreparedUpdate<OfflineMapRegion> downloadStateUpdate;
    private PreparedUpdate<OfflineMapRegion> nameUpdate;
    private PreparedUpdate<OfflineMapRegion> storageDirUpdate;
    private PreparedUpdate<OfflineMapRegion> dataSizeUpdate;
    private PreparedUpdate<OfflineMapRegion> validatedSizeUpdate;
    private PreparedUpdate<OfflineMapRegion> versionUpdate;

    private OfflineMapDatabaseHelper databaseHelper;

    public static synchronized OfflineMapQueryHelper getQueryHelper(OfflineMapDatabaseHelper databaseHelper) {
        if (instance == null) {
            // Only the first caller's database helper is kept; the argument of later calls is
            // ignored until release resets the instance.
            instance = new OfflineMapQueryHelper(databaseHelper);
        }
        usageCount.incrementAndGet();
        DebugLog.logDebug("CORE_OFFLINE_MAP_QUERY_HELPER", "getQueryHelper() usageCount: %s", usageCount);
        return instance;
    }

    /**
     * Maps a region id to the subject its progress events go to. A region has an entry only while
     * its last updateDownloadState call had both flags true.
     */
    private Map<Integer, rx.subjects.PublishSubject> downloadSubjects = new HashMap<>();

    private OfflineMapQueryHelper(OfflineMapDatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public void updateValidatedSize(Context context, int regionId, int validatedSize) {
        try {
            if (validatedSizeUpdate == null) {
                validatedSizeUpdate = buildValidatedSizeUpdate();
            }

            // Index 0 is validated_map_size and index 1 the id in the WHERE clause, so
            // updateValidatedSize(ctx, 4, 2048) sets validated_map_size to 2048 for region 4.
            validatedSizeUpdate.setArgumentHolderValue(0, validatedSize);
            validatedSizeUpdate.setArgumentHolderValue(1, regionId);
            // Unlike updateTiles, no progress event is emitted.
            databaseHelper.updateRegion(context, validatedSizeUpdate);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null when the region has no subject, that is, when no download is marked as enabled
     * and running, so callers must check before subscribing. Each event carries only the region
     * id, one per updateTiles call.
     */
    public Observable<Integer> observeDownloadProgress(int regionId) {
        return downloadSubjects.get(regionId);
    }

    public void updateTiles(Context context, int regionId, int downloadedTiles, int totalTiles) {
        try {
            bindTilesArgs(regionId, downloadedTiles, totalTiles);
            // The row is written before the event goes out, so a subscriber that reads the region
            // in response sees the new tile counts.
            databaseHelper.updateRegion(context, tilesUpdate);
            emitProgress(regionId);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void updateDownloadState(Context context, int regionId, boolean downloadEnabled, boolean downloading) {
        try {
            bindDownloadStateArgs(regionId, downloadEnabled, downloading);
            databaseHelper.updateRegion(context, downloadStateUpdate);

            // Starting a download replaces any earlier subject for the region, so subscribers to
            // the old one get no more events. Any other pair of flags removes it, after which
            // observeDownloadProgress returns null.
            if (downloadEnabled && downloading) {
                downloadSubjects.put(regionId, rx.subjects.PublishSubject.create());
            } else if (downloadSubjects.containsKey(regionId)) {
                downloadSubjects.remove(regionId);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing when no subject exists, so tile updates for a region that is not downloading
     * are stored but not broadcast.
     */
    private void emitProgress(int regionId) {
        rx.subjects.PublishSubject subject = downloadSubjects.get(regionId);
        if (subject != null) {
            subject.onNext(regionId);
        }
    }

    public void updateName(Context context, int regionId, String regionName) {
        try {
            bindNameArgs(regionId, regionName);
            databaseHelper.updateRegion(context, nameUpdate);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void updateStorageDirectory(Context context, int regionId, String path) {
        try {
            bindStorageDirArgs(regionId, path);
            databaseHelper.updateRegion(context, storageDirUpdate);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void updateDataSize(Context context, int regionId, long dataSize) {
        try {
            bindDataSizeArgs(regionId, dataSize);
            databaseHelper.updateRegion(context, dataSizeUpdate);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the name update on first use. The first argument added, stored as regionIdArg, holds
     * the region name and the second, idArg, matches the id, which is the order the values are set
     * in below.
     */
    private void bindNameArgs(int regionId, String regionName) throws SQLException {
        if (nameUpdate == null) {
            SelectArg idArg = new SelectArg();
            SelectArg regionIdArg = new SelectArg();

            UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();
            regionUpdateBuilder.updateColumnValue("region_name", regionIdArg);

            regionUpdateBuilder.where().eq("id", idArg).prepare();

            nameUpdate = regionUpdateBuilder.prepare();
        }

        nameUpdate.setArgumentHolderValue(0, regionName);
        nameUpdate.setArgumentHolderValue(1, regionId);
    }

    private void bindStorageDirArgs(int regionId, String path) throws SQLException {
        if (storageDirUpdate == null) {
            storageDirUpdate = buildStorageDirUpdate();
        }

        storageDirUpdate.setArgumentHolderValue(0, path);
        storageDirUpdate.setArgumentHolderValue(1, regionId);
    }

    private void bindDataSizeArgs(int regionId, long dataSize) throws SQLException {
        if (dataSizeUpdate == null) {
            dataSizeUpdate = buildDataSizeUpdate();
        }

        dataSizeUpdate.setArgumentHolderValue(0, dataSize);
        dataSizeUpdate.setArgumentHolderValue(1, regionId);
    }

    public OfflineMapRegion queryFirstEnabledRegion() throws SQLException {

        // Built once: enabled regions in ascending id order. queryForFirst returns only the first
        // row, or null when no region is enabled; with regions 4 and 9 enabled it returns region
        // 4.
        if (enabledRegionQuery == null) {
            OfflineMapDatabaseHelper ormHelper = databaseHelper;

        /* Algorithm:
         SELECT * FROM offline_map_region WHERE downloadEnabled = true ORDER BY id ASC LIMIT 1
         */
            enabledRegionQuery = ormHelper.getOfflineMapRegionDao().queryBuilder()
                    .orderBy("id", true)
                    .where().eq("downloadEnabled", true).prepare();
        }

        return databaseHelper.getOfflineMapRegionDao().queryForFirst(enabledRegionQuery);
    }

    /**
     * Nothing is read until subscription. Each subscriber runs its own queryForAll on the thread
     * it subscribes on, and a SQLException arrives through onError instead of being thrown.
     */
    public Observable<List<OfflineMapRegion>> queryAllRegions() {
        return Observable.create(new Observable.OnSubscribe<List<OfflineMapRegion>>() {
            @Override
            public void call(Subscriber<? super List<OfflineMapRegion>> subscriber) {
                try {
                    subscriber.onNext(databaseHelper.getOfflineMapRegionDao().queryForAll());
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Only clears the shared reference at zero; the cached statements and subjects stay on this
     * object, and the database helper it holds is not closed here.
     */
    public void release() {
        synchronized (OfflineMapQueryHelper.class) {
            if (usageCount.decrementAndGet() == 0) {
                instance = null;
            }
        }

        DebugLog.logDebug("CORE_OFFLINE_MAP_QUERY_HELPER", "getQueryHelper() at close() usage count: %s", usageCount);
    }

    /**
     * Three arguments in builder order: downloaded_tiles, total_tiles, then the id.
     * updateTiles(ctx, 3, 120, 500) stores 120 of 500 tiles for region 3.
     */
    private void bindTilesArgs(int regionId, int downloadedTiles, int totalTiles) throws SQLException {
        if (tilesUpdate == null) {
            tilesUpdate = buildTilesUpdate();
        }

        tilesUpdate.setArgumentHolderValue(0, downloadedTiles);
        tilesUpdate.setArgumentHolderValue(1, totalTiles);
        tilesUpdate.setArgumentHolderValue(2, regionId);
    }

    private void bindDownloadStateArgs(int regionId, boolean downloadEnabled, boolean downloading) throws SQLException {
        if (downloadStateUpdate == null) {
            downloadStateUpdate = buildDownloadStateUpdate();
        }

        downloadStateUpdate.setArgumentHolderValue(0, downloadEnabled);
        downloadStateUpdate.setArgumentHolderValue(1, downloading);
        downloadStateUpdate.setArgumentHolderValue(2, regionId);
    }

    /**
     * Argument holders are bound by position, so reordering these updateColumnValue calls changes
     * which value each index sets in bindDownloadStateArgs.
     */
    private PreparedUpdate<OfflineMapRegion> buildDownloadStateUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();

        SelectArg downloadEnabledArg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("downloadEnabled", downloadEnabledArg);

        SelectArg downloadingArg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("downloading", downloadingArg);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    private PreparedUpdate<OfflineMapRegion> buildTilesUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();

        SelectArg downloadedTilesArg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("downloaded_tiles", downloadedTilesArg);

        SelectArg totalTilesArg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("total_tiles", totalTilesArg);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    /**
     * Targets validated_map_size, a column that the offline map schema upgrade adds when moving
     * from version 5.
     */
    private PreparedUpdate<OfflineMapRegion> buildValidatedSizeUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();

        SelectArg validatedSizeArg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("validated_map_size", validatedSizeArg);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    private PreparedUpdate<OfflineMapRegion> buildStorageDirUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();


        SelectArg path = new SelectArg();
        regionUpdateBuilder.updateColumnValue("storage_base_directory", path);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    private PreparedUpdate<OfflineMapRegion> buildDataSizeUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();

        SelectArg dataSize = new SelectArg();
        regionUpdateBuilder.updateColumnValue("data_size", dataSize);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    /**
     * Targets the version TEXT column, which the schema upgrade adds when moving from version 10.
     */
    private PreparedUpdate<OfflineMapRegion> buildVersionUpdate() throws SQLException {
        UpdateBuilder<OfflineMapRegion, Integer> regionUpdateBuilder = databaseHelper.getOfflineMapRegionDao().updateBuilder();

        SelectArg arg = new SelectArg();
        regionUpdateBuilder.updateColumnValue("version", arg);

        SelectArg idArg = new SelectArg();
        regionUpdateBuilder.where().eq("id", idArg);

        return regionUpdateBuilder.prepare();
    }

    /**
     * Lazily builds and caches the version statement in the field that updateVersion later passes
     * on.
     */
    private PreparedUpdate<OfflineMapRegion> getVersionUpdate() throws SQLException {
        if (versionUpdate == null) {
            versionUpdate = buildVersionUpdate();
        }
        return versionUpdate;
    }

    private void bindVersionArgs(int regionId, String version) throws SQLException {
        // This local has the same name as the field but refers to the same cached statement.
        PreparedUpdate<OfflineMapRegion> versionUpdate = getVersionUpdate();
        versionUpdate.setArgumentHolderValue(0, version);
        versionUpdate.setArgumentHolderValue(1, regionId);
    }

    public void updateVersion(Context context, int regionId, String version) {
        try {
            bindVersionArgs(regionId, version);
            // Reads the field that bindVersionArgs filled through getVersionUpdate, so the bind
            // must run first or a null statement is passed.
            databaseHelper.updateRegion(context, versionUpdate);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
