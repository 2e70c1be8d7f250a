/*
 * Drives offline map region downloads one region at a time, reacting to region, connection and
 * reset events on the application event bus. Each handler updates the region object, writes the
 * matching state through the query helper, and starts or stops OfflineMapDownloadService.
 * currentDownloadingId records the region handed to the service, with -1 meaning none.
 * pendingStart and mapListener postpone a start until the map has rendered a frame. onCreate
 * builds the helpers, onCreateView registers the listener and onDestroy releases everything;
 * onResume and onPause dereference mapView, so setMapView has to be called before them.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.database.OfflineMapDatabaseHelper;
import com.core.nautical.database.OfflineMapQueryHelper;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.state.ViewState;
import com.core.nautical.event.RegionAddedEvent;
import com.core.nautical.event.RegionCancelledEvent;
import com.core.nautical.event.RegionDeselectedEvent;
import com.core.nautical.event.RegionFailedEvent;
import com.core.nautical.event.RegionLoadedEvent;
import com.core.nautical.event.RegionRemovedEvent;
import com.core.nautical.event.RegionSelectedEvent;
import com.core.nautical.event.RegionStateEvent;
import com.core.nautical.event.RegionToggleEvent;
import com.core.nautical.event.RegionUpdatedEvent;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.map.myvr.OfflineCacheUtil;
import com.core.nautical.map.myvr.model.ClearPermanentCacheCmd;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.myvr.model.realm.OfflineMapDownloadResumeData;
import com.core.nautical.map.offline.ClearPermanentCacheCommands;
import com.core.nautical.map.offline.OfflineMapDownloadService;
import com.core.nautical.map.offline.holder.BooleanValue;
import com.core.nautical.map.tileversion.event.TileVersionChangedEvent;
import com.core.nautical.map.offline.holder.OfflineMapResetEvent;
import com.core.nautical.map.offline.holder.RegionsChangedEvent;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.util.NetworkUtils;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.myvr.MapCommandException;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.result.ConnectionState;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.ValueWithFlag;
import com.selvimex.core.android.util.log.DebugLog;

import io.realm.OrderedRealmCollectionImpl;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.schedulers.Schedulers;

public class OfflineMapDownloadController extends InflatedViewController {
    /**
     * Bundle key under which onSaveInstanceState stores currentDownloadingId and from which
     * onCreate restores it.
     */
    private static final String CURRENT_DOWNLOADING_ID_KEY = "com.core.nautical.controller.map.OfflineMapDownloadController.CURRENT_DOWNLOADING_ID_KEY";
    /**
     * Builds the JSON clear-cache command that clearRegionData sends to every map composite.
     */
    private ClearPermanentCacheCommands commandBuilder = new ClearPermanentCacheCommands();

    private MapPreferences versionProvider;
    private OfflineMapDatabaseHelper databaseHelper;
    private NauticalPreferences preferences;
    private OfflineMapQueryHelper regionStore;
    private NauticalMapView mapView;
    /**
     * Set only in startDownload, and only when the service was idle. stopDownload, the
     * RegionRemovedEvent and RegionAddedEvent handlers and startNextDownload reset it to -1 when
     * nothing runs.
     */
    private int currentDownloadingId;
    /**
     * Opened in onCreate and kept open until onDestroy closes it; other methods open and close
     * their own Realm instances.
     */
    private Realm realm;
    /**
     * When true, the next rendered frame runs startNextDownload through mapListener. onCreate sets
     * it, and so does the RegionRemovedEvent handler when the map has no composites yet.
     */
    private boolean pendingStart = false;

    /**
     * Registered in onCreateView and unregistered in onDestroy. The sticky handlers therefore also
     * receive any sticky event already on the bus at registration.
     */
    private EventSubscriber eventListener = new EventSubscriber() {
        // Persists the new enabled flag and keeps the stored downloading flag. Enabling while idle
        // starts the next queued region; disabling stops the service whichever region it is
        // running.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(RegionToggleEvent e) {
            OfflineMapRegion region = e.getRegion();
            int regionId = region.getId();
            boolean downloadStatus = e.getEnabled();
            regionStore.updateDownloadState(mContext, regionId, downloadStatus, region.isDownloading());
            if (downloadStatus && currentDownloadingId == -1) {
                startNextDownload();
            } else if (!downloadStatus) {
                OfflineMapDownloadService.stop(mContext);
            }
            // Checked after the possible start above. Example: enabling while idle with no
            // startable region leaves the id at -1, so both flags on the region are cleared.
            if (currentDownloadingId == -1) {
                region.setDownloading(false);
                region.setDownloadEnabled(false);
            } else {
                region.setDownloadEnabled(downloadStatus);
            }

            // Republishes the region as a sticky RegionFailedEvent, as every handler here does
            // after changing a region's flags.
            CoreApplication.getEventBus().postSticky(new RegionFailedEvent(region));
        }

        // Runs on a background thread. The service is stopped only when the deselected region is
        // the one downloading. RegionsChangedEvent is posted even when the event carries no
        // region.
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEventMainThread(RegionDeselectedEvent e) {
            OfflineMapRegion deselectedRegion = e.getRegion();
            if (deselectedRegion != null) {
                if (deselectedRegion.getId() == currentDownloadingId) {
                    OfflineMapDownloadService.stop(mContext);
                }
                deleteRegion(e.getRegion());
            }
            CoreApplication.getEventBus().post(new RegionsChangedEvent());
        }

        // Wipes a region's downloaded data and ignores id 0. If this region is the one
        // downloading, the service is stopped and STOPPED is posted before its files and database
        // fields are cleared.
        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onEventMainThread(RegionSelectedEvent e) {
            OfflineMapRegion selectedRegion = e.getRegion();
            int selectedRegionId = selectedRegion.getId();
            if (selectedRegionId != 0) {
                if (currentDownloadingId == selectedRegionId) {
                    OfflineMapDownloadService.stop(mContext);
                    postDownloadState(selectedRegionId, ViewState.Status.STOPPED);
                }
                clearRegionData(selectedRegion);
                // clearRegionData only moves the region directory into temp; deleting it is left
                // to this asynchronous task.
                cleanTempFiles();
                selectedRegion.setDownloadedTiles(0);
                selectedRegion.setDownloadEnabled(false);
                selectedRegion.setDownloading(false);
                selectedRegion.setDataSize(0L);
                CoreApplication.getEventBus().postSticky(new RegionFailedEvent(selectedRegion));
            }
        }

        // Resets the region, queues deletion of temp files and tries the next region. The region's
        // flags then depend on whether anything ended up downloading.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(RegionCancelledEvent e) {
            OfflineMapRegion cancelledRegion = e.getRegion();
            if (cancelledRegion.getId() != 0) {
                resetRegion(cancelledRegion);
                cleanTempFiles();
                startNextDownload();
                if (currentDownloadingId == -1) {
                    cancelledRegion.setDownloading(false);
                    cancelledRegion.setDownloadEnabled(false);
                } else {
                    cancelledRegion.setDownloadEnabled(true);
                }
                CoreApplication.getEventBus().postSticky(new RegionFailedEvent(cancelledRegion));
            }
        }

        // When idle, a loaded region triggers the next start. Otherwise the region is only
        // republished so its state stays current while another download runs.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(RegionLoadedEvent e) {
            if (currentDownloadingId == -1) {
                startNextDownload();
            } else {
                CoreApplication.getEventBus().postSticky(new RegionFailedEvent(e.getRegion()));
            }
        }

        // Progress update: persists the storage directory and tile counts, marks the region
        // enabled and downloading, and posts STARTED. A null region is ignored.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(RegionUpdatedEvent e) {
            OfflineMapRegion region = e.getRegion();
            if (region != null) {
                regionStore.updateStorageDirectory(mContext, region.getId(), region.getStorageBaseDirectory());
                regionStore.updateTiles(mContext, region.getId(), region.getDownloadedTiles(), region.getTotalTiles());
                regionStore.updateDownloadState(mContext, region.getId(), true, true);
                postDownloadState(region.getId(), ViewState.Status.STARTED);
            }
        }

        // Finished region. The first saveProgress stores the reported counts; downloaded tiles are
        // then forced to the total and saved again. Example: 140 of 150 is written as 140/150 and
        // then as 150/150.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(RegionRemovedEvent e) {
            OfflineMapRegion region = e.getRegion();
            saveProgress(region);
            regionStore.updateStorageDirectory(mContext, region.getId(), region.getStorageBaseDirectory());
            regionStore.updateDownloadState(mContext, region.getId(), false, false);
            region.setDownloadedTiles(region.getTotalTiles());
            region.setDownloadEnabled(false);
            region.setDownloading(false);
            saveProgress(region);
            CoreApplication.getEventBus().postSticky(new RegionFailedEvent(region));
            postDownloadState(region.getId(), ViewState.Status.STOPPED);
            /* Start next download task */
            currentDownloadingId = -1;
            // startDownload passes composite 0 to the service. With no composites the start is
            // deferred to the next rendered frame.
            if (mapView.getCompositeIds() != null && mapView.getCompositeIds().size() != 0) {
                startNextDownload();
            } else {
                // Map not ready yet; start once the next frame is rendered
                pendingStart = true;
                mapView.addRenderListener(mapListener);
            }
            // Removing the sticky events stops the finished region from being handled again when
            // the listener registers anew.
            CoreApplication.getEventBus().removeStickyEvent(e);
            CoreApplication.getEventBus().removeStickyEvent(RegionStateEvent.class);
        }

        // Clears the current id before anything else, persists the region as stopped, posts
        // STOPPED, and then starts whichever region is next.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(RegionAddedEvent e) {
            OfflineMapRegion region = e.getRegion();
            currentDownloadingId = -1;
            regionStore.updateStorageDirectory(mContext, region.getId(), region.getStorageBaseDirectory());
            regionStore.updateDownloadState(mContext, region.getId(), false, false);
            region.setDownloadEnabled(false);
            region.setDownloading(false);
            CoreApplication.getEventBus().postSticky(new RegionFailedEvent(region));
            postDownloadState(region.getId(), ViewState.Status.STOPPED);
            startNextDownload();
        }

        // The low-space notice is only a message; the region is stopped with the event's enabled
        // flag either way.
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
        public void onEventMainThread(RegionStateEvent e) {
            if (!OfflineCacheUtil.hasEnoughSpace(mContext)) {
                CoreApplication.getEventBus().post(new ValueWithFlag(R.string.not_enough_space_to_finish));
            }
            OfflineMapRegion regionState = e.getRegion();
            stopDownload(regionState, e.getEnabled());
        }

        // Restarts only when preferences allow this connection and the service is idle.
        // startDownload checks the service flag again.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(ConnectionState e) {
            if (NetworkUtils.isAllowedFor(preferences, e) && !OfflineMapDownloadService.isDownloading) {
                startNextDownload();
            }
        }

        // A true value resets every region. A false value resets only regions whose stored version
        // differs from the current tile version. The query is observed on the io scheduler, so
        // handleRegions runs off the main thread.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(final BooleanValue booleanValue) {
            regionStore.queryAllRegions()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LoggingSubscriber("NAUTICAL_CORE_APP_OFFLINE_MAP_DOWNLOAD_CONTROLLER") {
                        @Override
                        public void onNext(Object o) {
                            handleRegions((List<OfflineMapRegion>) o);
                        }

                        public void handleRegions(List<OfflineMapRegion> regions) {
                            // The service is stopped before any region is examined, even if no
                            // region turns out to need a reset.
                            OfflineMapDownloadService.stop(mContext);

                            if (regions.isEmpty()) {
                                // With no stored regions, OfflineMapResetEvent is posted only
                                // when the value is true; nothing is started.
                                if (booleanValue.getValue()) {
                                    CoreApplication.getEventBus().post(new OfflineMapResetEvent());
                                }
                                return;
                            }

                            for (OfflineMapRegion region : regions) {
                                // Example with value false and current version "v3": a region at
                                // "v2" is reset and republished, while a region at "v3" is kept.
                                // Regions with id 0 are always skipped.
                                if (region.getId() != 0 && (booleanValue.getValue() || !versionProvider.getNauticalTileVersion().equals(region.getVersion()))) {
                                    resetRegion(region);
                                    CoreApplication.getEventBus().postSticky(new RegionFailedEvent(region));
                                }
                            }
                            cleanTempFiles();
                            // After a version check the downloads restart. After a full reset
                            // nothing is started, and only OfflineMapResetEvent is posted.
                            if (!booleanValue.getValue()) {
                                CoreApplication.getEventBus().post(new TileVersionChangedEvent());
                                startNextDownload();
                            } else {
                                CoreApplication.getEventBus().post(new OfflineMapResetEvent());
                            }
                        }
                    });
        }
    };
    /**
     * Added in onResume and removed in onPause. It is also added by the RegionRemovedEvent handler
     * when composites are missing.
     */
    private MyvrMapView.RenderListener mapListener = new MyvrMapView.RenderListener() {

        @Override
        public void onRenderFrame() {
            if (pendingStart) {
                startNextDownload();
                // Cleared after the start, so later frames don't call startNextDownload again
                // until something sets the flag.
                pendingStart = false;
            }
        }
    };

    /**
     * Only stores the context. Helpers, preferences and the Realm are created in onCreate.
     */
    public OfflineMapDownloadController(Context context) {
        super(context);
    }

    /**
     * Deletes resume rows, moves the region directory into temp when one is set, reloads the
     * region row by id and deletes it through the database helper, then queues temp deletion. A
     * SQLException is logged and the remaining steps are skipped.
     */
    private void deleteRegion(OfflineMapRegion region) {
        try {
            deleteResumeData(region);
            if (region.getStorageBaseDirectory() != null) {
                moveTempFiles(region);
            }
            OfflineMapRegion loadedRegion = databaseHelper.getOfflineMapRegionDao().queryForId(region.getId());
            databaseHelper.deleteRegion(mContext, loadedRegion);
            cleanTempFiles();
        } catch (SQLException e) {
            e.printStackTrace();
            DebugLog.logError("NAUTICAL_CORE_APP_OFFLINE_MAP_DOWNLOAD_CONTROLLER", "Failed to delete region");
        }
    }

    /**
     * Zeroes data size, tiles and validated size and clears both stored flags. If files exist,
     * they are moved to temp and every composite is told to drop the region's permanent cache.
     * Resume data is deleted last; a null region does nothing.
     */
    private void clearRegionData(final OfflineMapRegion region) {
        if (region != null) {
            regionStore.updateDataSize(mContext, region.getId(), 0L);
            regionStore.updateDownloadState(mContext, region.getId(), false, false);
            regionStore.updateTiles(mContext, region.getId(), 0, region.getTotalTiles());
            regionStore.updateValidatedSize(mContext, region.getId(), 0);
            if (region.getStorageBaseDirectory() != null) {
                moveTempFiles(region);
                ClearPermanentCacheCmd cmd = commandBuilder.buildClearCommand(region.getId());
                String clearCacheCommand = commandBuilder.convertToJsonString(cmd);
                mapView.executeOnAllComposites(clearCacheCommand);
            }
            deleteResumeData(region);
        }
    }

    /**
     * Uses its own Realm instance, closed in finally, and deletes every resume row whose regionId
     * matches in one transaction.
     */
    private void deleteResumeData(final OfflineMapRegion region) {
        Realm realm = RealmProvider.getRealm();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.where(OfflineMapDownloadResumeData.class).equalTo("regionId", region.getId()).findAll().deleteAllFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.versionProvider = new MapPreferences(mContext);
        this.databaseHelper = OfflineMapDatabaseHelper.getHelper(mContext);
        this.preferences = new NauticalPreferences(mContext);
        //Query Helper
        this.regionStore = OfflineMapQueryHelper.getQueryHelper(this.databaseHelper);
        this.currentDownloadingId = -1;
        realm = RealmProvider.getRealm();
        if (savedInstanceState != null) {
            currentDownloadingId = savedInstanceState.getInt(CURRENT_DOWNLOADING_ID_KEY, -1);
        }
        pendingStart = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a repeated onCreateView from registering twice. No view is inflated;
        // null is returned.
        if (!CoreApplication.getEventBus().isRegistered(eventListener)) {
            CoreApplication.getEventBus().register(eventListener);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets a deferred start run once the map renders.
        mapView.addRenderListener(mapListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frames rendered while paused do not trigger starts.
        mapView.removeRenderListener(mapListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id so a recreated controller knows which region the service was given.
        outState.putInt(CURRENT_DOWNLOADING_ID_KEY, currentDownloadingId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes first, so no handler runs against the helpers and Realm closed
        // below.
        CoreApplication.getEventBus().unregister(eventListener);
        regionStore.release();
        databaseHelper.close();
        realm.close();
    }

    public void setMapView(NauticalMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Checks inodes for the remaining tiles and free space for the remaining bytes; either failure
     * posts a message and disables the region. Example: 5000 total tiles with 1200 downloaded
     * requires room for 3800 files.
     */
    private void startDownload(OfflineMapRegion region) {
        try {
            int tilesNeededToDownload = region.getTotalTiles() - region.getDownloadedTiles();
            if (!OfflineCacheUtil.hasEnoughInodes(mContext, tilesNeededToDownload)) {
                CoreApplication.getEventBus().post(new ValueWithFlag(R.string.map_too_big_to_download));
                cancelDownload(region);
                return;
            }

            long spaceNeededToDownload = region.getTotalMapSize() - region.getDataSize();
            if (!OfflineCacheUtil.hasSpaceAtLeast(mContext, spaceNeededToDownload)) {
                CoreApplication.getEventBus().post(new ValueWithFlag(R.string.not_enough_space_to_start));
                cancelDownload(region);
                return;
            }

            // If the service is already busy, nothing changes and currentDownloadingId keeps its
            // value.
            if (!OfflineMapDownloadService.isDownloading) {
                // The version stamped here is what the BooleanValue handler compares against the
                // current tile version.
                String currentVersion = versionProvider.getNauticalTileVersion();
                region.setVersion(currentVersion);
                regionStore.updateVersion(mContext, region.getId(), currentVersion);
                region.setDownloading(true);
                OfflineMapDownloadService.start(mContext, region, mapView.getCompositeId(0));
                currentDownloadingId = region.getId();
            }
        } catch (MapCommandException e) {
            DebugLog.logError("NAUTICAL_CORE_APP_OFFLINE_MAP_DOWNLOAD_CONTROLLER", e.getMessage());
        }
    }

    /**
     * Tries the first enabled region from the store, then falls back to resume rows. Both the
     * early return and the exception path close resumeRealm in finally.
     */
    private void startNextDownload() {
        Realm resumeRealm = RealmProvider.getRealm();
        try {
            OfflineMapRegion regionToStart = regionStore.queryFirstEnabledRegion();
            // An enabled region without a bounding box is not started; the resume rows are scanned
            // instead.
            if (regionToStart != null && regionToStart.getBoundingBox() != null) {
                startDownload(regionToStart);
            } else {

                // No region to start from the store: look for an unfinished region among the stored resume data
                RealmResults resumeRegions = resumeRealm.where(OfflineMapDownloadResumeData.class).findAll();
                if (!resumeRegions.isEmpty()) {
                    // Rows are visited in query order. The first region that exists, is incomplete
                    // and is enabled is started, and the rest are not looked at.
                    for (int i = 0; i < resumeRegions.size(); i++) {

                        int regionId = ((OfflineMapDownloadResumeData) ((OrderedRealmCollectionImpl) resumeRegions).get(i)).getRegionId();
                        OfflineMapRegion region = databaseHelper.getOfflineMapRegionDao().queryForId(regionId);
                        if (region != null && !region.isDownloadComplete() && region.isDownloadEnabled()) {
                            region.setDownloadEnabled(true);
                            region.setDownloading(false);
                            regionStore.updateDownloadState(mContext, regionId, true, false);
                            startDownload(region);
                            // Returning here skips the RegionsChangedEvent post below.
                            return;
                        }
                    }
                    // No resume row led to a start, so the controller records itself as idle.
                    currentDownloadingId = -1;
                } else {
                    currentDownloadingId = -1;
                }
            }
            CoreApplication.getEventBus().post(new RegionsChangedEvent());
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed region lookup also leaves the controller idle.
            currentDownloadingId = -1;
        } finally {
            resumeRealm.close();
        }
    }

    /**
     * Writes only the data size and tile counts. The enabled and downloading flags are left for
     * the caller to persist.
     */
    private void saveProgress(OfflineMapRegion region) {
        int totalTiles = region.getTotalTiles();
        int downloadedTiles = region.getDownloadedTiles();
        int regionId = region.getId();
        regionStore.updateDataSize(mContext, regionId, region.getDataSize());
        regionStore.updateTiles(mContext, regionId, downloadedTiles, totalTiles);
    }


    /**
     * Used when a start is refused for lack of inodes or space, so the region ends disabled.
     */
    private void cancelDownload(OfflineMapRegion region) {
        boolean downloadEnabled = false;
        stopDownload(region, downloadEnabled);
    }

    /**
     * Records the stop and clears currentDownloadingId whatever region was running. It does not
     * call OfflineMapDownloadService.stop itself.
     */
    private void stopDownload(OfflineMapRegion region, boolean downloadEnabled) {
        region.setDownloadEnabled(downloadEnabled);
        region.setDownloading(false);
        currentDownloadingId = -1;
        regionStore.updateTiles(mContext, region.getId(), region.getDownloadedTiles(), region.getTotalTiles());
        regionStore.updateStorageDirectory(mContext, region.getId(), region.getStorageBaseDirectory());
        regionStore.updateDownloadState(mContext, region.getId(), downloadEnabled, false);
        CoreApplication.getEventBus().postSticky(new RegionFailedEvent(region));
        postDownloadState(region.getId(), ViewState.Status.STOPPED);
    }

    /**
     * Posted non-sticky, so only subscribers registered at that moment see the status.
     */
    private void postDownloadState(int id, ViewState.Status status) {
        CoreApplication.getEventBus().post(new ViewState(id, status));
    }

    /**
     * Id 0 is skipped, matching the guards in the handlers. After the fields are zeroed, the
     * stored state becomes enabled and not downloading, because isDownloading() is false at that
     * point.
     */
    private void resetRegion(OfflineMapRegion region) {
        int regionId = region.getId();
        if (regionId == 0) {
            return;
        }

        clearRegionData(region);
        region.setDownloadedTiles(0);
        region.setDownloadEnabled(false);
        region.setDownloading(false);
        region.setDataSize(0L);
        regionStore.updateDownloadState(mContext, regionId, true, region.isDownloading());
    }

    /**
     * Moves the region directory into a "temp" directory beside it, creating temp if it is
     * missing. An IOException is printed and the directory stays where it was.
     */
    private void moveTempFiles(OfflineMapRegion region) {
        try {
            File regionStorageDir = new File(region.getStorageBaseDirectory());
            File tempStorageDir = new File(regionStorageDir.getParent() + "/temp");
            org.apache.commons.io.FileUtils.moveDirectoryToDirectory(regionStorageDir, tempStorageDir, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the temp folder in the app's files directory on an AsyncTask. It returns before the
     * deletion finishes, and only directories moved into that exact folder are removed.
     */
    private void cleanTempFiles() {
        new CleanTempFilesTask().execute(mContext.getFilesDir().getPath() + "/temp");
    }

    /**
     * Recursively deletes each given path. The first IOException ends the loop and is only
     * printed.
     */
    private class CleanTempFilesTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                for (String file : params) {
                    org.apache.commons.io.FileUtils.deleteDirectory(new File(file));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
