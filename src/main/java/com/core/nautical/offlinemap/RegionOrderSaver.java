/*
 * Saves a chosen order of offline regions by numbering the list in place and persisting it through
 * the repository. Each call drops the previous save if that save is still running.
 */
package com.core.nautical.offlinemap;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.repository.RegionRepository;
import com.core.nautical.map.myvr.model.OfflineMapRegion;

import java.util.List;

import rx.schedulers.Schedulers;

public class RegionOrderSaver extends BaseRxPresenter {
    private RegionRepository repository;

    public RegionOrderSaver(RegionRepository repository, TaskExecutor taskExecutor, SchedulerProvider schedulerProvider) {
        super(taskExecutor,schedulerProvider);
        this.repository = repository;
    }


    public void saveRegionOrder(List<OfflineMapRegion> regions, LoggingSubscriber<Void> subscriber) {
        // An earlier save that is still subscribed is unsubscribed first, so its subscriber gets
        // no further events once a new order is saved.
        if(subscription != null && !subscription.isUnsubscribed())
            this.unsubscribe();

        // Orderings are 1-based in list order and are written onto the caller's objects. For [A,
        // B, C], A gets 1, B gets 2 and C gets 3. An empty list still reaches saveRegionOrder.
        int index = 1;
        for(OfflineMapRegion mapRegion : regions) {
            mapRegion.setOrdering(index);
            index++;
        }

        subscription = repository.saveRegionOrder(regions)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
