package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.repository.RegionRepository;
import com.core.nautical.util.EventBusFacade;

/**
 * Provider methods for the offline map classes. Each call builds a new instance, so any sharing
 * depends on the factories that call these methods.
 */
public class MapModule {

    public RegionRepository provideRegionRepository(RegionDataStore ormHelper) {
        return new RegionRepository(ormHelper);
    }

    public OfflineRegionsPresenter provideRegionListLoader(RegionRepository offlineRegionsProvider, TaskExecutor mapService, SchedulerProvider mapConfig) {
        return new OfflineRegionsPresenter(offlineRegionsProvider, mapService, mapConfig);
    }

    public RegionOrderSaver provideRegionOrderSaver(RegionRepository offlineRegionsProvider, TaskExecutor mapService, SchedulerProvider mapConfig) {
        return new RegionOrderSaver(offlineRegionsProvider, mapService, mapConfig);
    }

    /**
     * Arguments are passed in the order RegionDownloadAction's constructor takes them: executor,
     * scheduler provider, then the event bus.
     */
    public RegionDownloadAction provideRegionDownloadAction(TaskExecutor mapService, SchedulerProvider mapConfig, EventBusFacade schedulerProvider) {
        return new RegionDownloadAction(mapService, mapConfig, schedulerProvider);
    }

}
