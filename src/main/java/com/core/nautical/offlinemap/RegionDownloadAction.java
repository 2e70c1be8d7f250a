/*
 * Turns a download request into an event. download posts a RegionDeselectedEvent carrying the
 * region on the shared event bus and does no other work, so the outcome depends on the bus
 * subscribers.
 */
package com.core.nautical.offlinemap;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.event.RegionDeselectedEvent;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.util.EventBusFacade;

public class RegionDownloadAction extends BaseRxPresenter {
    private EventBusFacade download;

    public RegionDownloadAction(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, EventBusFacade eventBus) {
        super(taskExecutor,schedulerProvider);
        download = eventBus;
    }

    public void download(OfflineMapRegion region) {
        download.post(new RegionDeselectedEvent(region));
    }
}
