/*
 * Keeps the map's tile server configuration in step with published tile versions. Once its view is
 * created, the controller loads a config and version response through TileVersionLoadTask. If the
 * versions differ from those stored in MapPreferences, or the asset resolver reports a change, it
 * rewrites the layer URLs, sends configure and reload commands to the map view, and saves the new
 * config through TileVersionFetchTask. Only after that write succeeds does it store the versions,
 * check offline regions and record the app version. refreshTiles separately compares completed
 * offline regions against the stored nautical version.
 */
package com.core.nautical.map.tileversion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.map.myvr.model.ExecuteOnLayerCmd;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.map.tileversion.model.LayerUrlLists;
import com.core.nautical.map.tileversion.model.TileLayerUrls;
import com.core.nautical.map.tileversion.model.TileVersionResponse;
import com.core.nautical.map.tileversion.task.RefreshRegionsTask;
import com.core.nautical.map.tileversion.task.TileVersionFetchTask;
import com.core.nautical.map.tileversion.task.TileVersionLoadTask;
import com.core.nautical.util.TextMessage;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.MyvrAssetResolver;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class TileVersionSyncController extends FragmentController {
    public static final String TAG = "com.core.nautical.map.tileversion.d";
    private TileVersionCommandHelper commandHelper = new TileVersionCommandHelper();
    private MyvrAssetResolver versionStore = new MyvrAssetResolver();

    /**
     * Package-private so the Dagger injector can assign the three tasks; they stay null until
     * onViewCreated runs inject.
     */
    TileVersionLoadTask configRepository;
    TileVersionFetchTask mapRepository;
    RefreshRegionsTask layerRepository;

    /**
     * Must be supplied through setMapView before a load response arrives, because handleResponse
     * sends commands to it directly.
     */
    private MyvrMapView mapView;
    private MapPreferences mapPrefs = new MapPreferences(mContext);

    public TileVersionSyncController(Context controllerContext) {
        super(controllerContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NauticalCoreApplication.getInstance().getAppComponent().inject(this);
        // The same file name is used both for loading and for saving the rewritten config.
        final String sourceFile = versionStore.getBasicLayersFileName(mContext);

        configRepository.loadTileVersion(sourceFile, new LoggingSubscriber<TileVersionResponse>(TAG) {
            @Override
            public void onNext(TileVersionResponse response) {
                handleResponse(response);
            }

            public void handleResponse(final TileVersionResponse response) {
                // Either check alone triggers a full reconfigure; when both are false, nothing is
                // sent or saved.
                if (versionsChanged(response.getLayers()) || hasCompleteRegions()) {
                    JsonNode newConfig = response.getNode();
                    // Parsing also rewrites the URLs inside newConfig, which is why the saved
                    // config carries the new versions.
                    LayerUrlLists layerUrls = new TileVersionParser().parseLayers(newConfig, response.getLayers());
                    List<ExecuteOnLayerCmd> cmdList = new ArrayList<>();
                    // Each list goes to a fixed layer index: hybrid to 2, aerial to 0, map to 7
                    // and nautical to 3; the four commands are serialized together as one JSON
                    // batch.
                    cmdList.add(commandHelper.createConfigureCmd(layerUrls.getHybridLayers(), 2));
                    cmdList.add(commandHelper.createConfigureCmd(layerUrls.getAerialLayers(), 0));
                    cmdList.add(commandHelper.createConfigureCmd(layerUrls.getMapLayers(), 7));
                    cmdList.add(commandHelper.createConfigureCmd(layerUrls.getNauticalLayers(), 3));
                    String executeCmd = commandHelper.convertToJsonString(cmdList);

                    mapView.executeOnComposite(-2, executeCmd);

                    cmdList.clear();
                    // The reload goes out as a separate second batch, after the configure batch,
                    // and targets layer -1.
                    cmdList.add(commandHelper.createReloadCmd(-1));
                    String reloadCmd = commandHelper.convertToJsonString(cmdList);
                    mapView.executeOnComposite(-2, reloadCmd);

                    mapRepository.saveTileVersion(sourceFile, newConfig, new LoggingSubscriber<TextMessage>(TAG) {
                        @Override
                        public void onNext(TextMessage message) {
                            onWritten(message);
                        }

                        public void onWritten(TextMessage message) {
                            // Versions are stored only after the write reports success, so a
                            // failed write leaves the old versions in preferences and the next
                            // load finds them changed again.
                            logInfo("Finished writing new config");
                            saveVersions(response.getLayers());
                            // Runs after saveVersions, so the region check compares against the
                            // newly stored nautical version.
                            refreshTiles();
                            mapPrefs.setConfigSavedVersion(versionStore.getAppVersionCode(NauticalCoreApplication.getAppContext()));
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start re-checks the offline regions, whether or not a new config was loaded.
        refreshTiles();
    }

    @Override
    public void onStop() {
        super.onStop();
        configRepository.unsubscribe();
        mapRepository.unsubscribe();
        layerRepository.unsubscribe();
    }

    private boolean versionsChanged(TileLayerUrls layersVersions) {
        // Stops at the first layer whose stored version differs from the response; only when all
        // four stored strings are equal does it return false.
        if (!mapPrefs.getNauticalTileVersion().equals(layersVersions.getNautical())) {
            return true;
        }
        if (!mapPrefs.getMapTileVersion().equals(layersVersions.getMap())) {
            return true;
        }
        if (!mapPrefs.getHybridTileVersion().equals(layersVersions.getHybrid())) {
            return true;
        }
        return !mapPrefs.getAerialTileVersion().equals(layersVersions.getAerial());
    }

    private boolean hasCompleteRegions() {
        // Delegates to the asset resolver's version check with the preferences and application
        // context; no regions are examined here.
        return versionStore.hasVersionChanged(mapPrefs, NauticalCoreApplication.getAppContext());
    }

    private void saveVersions(TileLayerUrls layerVersions) {
        mapPrefs.setMapTileVersion(layerVersions.getMap());
        mapPrefs.setNauticalTileVersion(layerVersions.getNautical());
        mapPrefs.setAerialTileVersion(layerVersions.getAerial());
        mapPrefs.setHybridTileVersion(layerVersions.getHybrid());
    }

    public void setMapView(MyvrMapView mapView) {
        this.mapView = mapView;
    }

    public void refreshTiles() {
        // Nothing is checked until the offline reset flag is true, which OfflineRegionController
        // sets when the stored region list is empty.
        if (!mapPrefs.isOfflineMapResetApplied()) {
            return;
        }
        layerRepository.refreshRegions(new RegionUpdateChecker(), new LoggingSubscriber<Boolean>(TAG) {
            @Override
            public void onNext(Boolean isUpdateRequired) {
                handleResult(isUpdateRequired);
            }

            public void handleResult(Boolean isUpdateRequired) {
                // True means at least one completed region carries a version other than the stored
                // nautical one.
                mapPrefs.setOfflineMapUpdateRequired(isUpdateRequired);
            }
        });
    }

    private class RegionUpdateChecker implements Func1<List<OfflineMapRegion>, Boolean> {
        @Override
        public Boolean call(List<OfflineMapRegion> offlineMapRegions) {
            return hasOutdatedRegion(offlineMapRegions);
        }

        public Boolean hasOutdatedRegion(List<OfflineMapRegion> regions) {
            // Incomplete regions are ignored, and a complete region with a null or different
            // version returns true at once; with stored version 5, regions [incomplete v3,
            // complete v5, complete v4] give true at the third, and an empty list gives false.
            for (OfflineMapRegion region : regions) {
                if (!region.isDownloadComplete()) {
                    continue;
                }
                if (region.getVersion() != null && region.getVersion().equals(mapPrefs.getNauticalTileVersion())) {
                    continue;
                }
                return true;
            }
            return false;
        }
    }
}
