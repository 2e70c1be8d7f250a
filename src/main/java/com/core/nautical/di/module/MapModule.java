/*
 * Holds the methods that build the offline-map objects from their dependencies. The
 * RegionRepository made from a RegionDataStore feeds both the region presenter and the order
 * saver. Those two also share the executor and scheduler inputs. The download action takes the
 * executor, the scheduler and an event bus. Each method returns a new instance on every call and
 * keeps no state.
 */
package com.core.nautical.di.module;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.offlinemap.OfflineRegionsPresenter;
import com.core.nautical.offlinemap.RegionDownloadAction;
import com.core.nautical.offlinemap.RegionOrderSaver;
import com.core.nautical.repository.RegionDataStore;
import com.core.nautical.repository.RegionRepository;
import com.core.nautical.util.EventBusFacade;

public class MapModule {

    public RegionRepository provideRegionRepository(RegionDataStore ormHelper) {
        return new RegionRepository(ormHelper);
    }

    /**
     * The method name says list loader, but it builds an OfflineRegionsPresenter, which
     * MapPresenter uses as its region interactor.
     */
    public OfflineRegionsPresenter provideRegionListLoader(RegionRepository regionRepository, TaskExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        return new OfflineRegionsPresenter(regionRepository, threadExecutor, postExecutionThread);
    }

    /**
     * Takes the same three kinds of input as the presenter, so both can be handed one repository.
     */
    public RegionOrderSaver provideRegionOrderSaver(RegionRepository regionRepository, TaskExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        return new RegionOrderSaver(regionRepository, threadExecutor, postExecutionThread);
    }

    public RegionDownloadAction provideRegionDownloadAction(TaskExecutor threadExecutor, SchedulerProvider postExecutionThread, EventBusFacade eventBus) {
        return new RegionDownloadAction(threadExecutor, postExecutionThread, eventBus);
    }

}
