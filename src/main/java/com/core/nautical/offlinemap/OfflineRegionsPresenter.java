/*
 * Runs repository queries for offline map regions as RxJava streams and hands the results to
 * subscribers supplied by the caller. Each load subscribes on a scheduler built from
 * subscribeScheduler and observes on observeScheduler's scheduler. It stores its Subscription in a
 * map under a fixed key, and the matching cancel method looks up that key and unsubscribes.
 * trackRegionDownload chains a throttled progress stream into lookups of regions by id.
 */
package com.core.nautical.offlinemap;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.repository.RegionRepository;
import com.core.nautical.map.myvr.model.OfflineMapRegion;
import com.core.nautical.util.ThrottleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public final class OfflineRegionsPresenter extends BaseRxPresenter {
    private RegionRepository repository;
    private ThrottleTransformer<Integer> trackedDownloads;
    /**
     * Keys are "GET_REGIONS", "TRACK_REGION_DOWNLOAD" and "GET_REGION". put replaces any earlier
     * entry under the same key, so a cancel call only reaches the most recent subscription of that
     * kind.
     */
    private Map<String,Subscription> subscriptions = new HashMap<>();

    public OfflineRegionsPresenter(RegionRepository regionRepository, TaskExecutor taskExecuror, SchedulerProvider schedulerProvider) {
        super(taskExecuror,schedulerProvider);
        repository = regionRepository;
        trackedDownloads = new ThrottleTransformer<>();
    }

    public void loadRegions(Subscriber<List<OfflineMapRegion>> subscriber) {
        Subscription subscription = repository.getRegions()
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
        subscriptions.put("GET_REGIONS",subscription);
    }

    public void trackRegionDownload(int regionId, int throttleDuration, TimeUnit unit, Subscriber<OfflineMapRegion> subscriber) {
        // Progress values for regionId pass through trackedDownloads.throttle with the given
        // duration and unit. Each value that gets through is cast to Integer and used as a region
        // id for repository.getRegion, and the regions those lookups emit go to the subscriber.
        Subscription subscription = trackedDownloads.throttle(repository.getDownloadProgress(regionId), throttleDuration, unit)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return fetchRegion((Integer) o);
                    }

                    public Observable<OfflineMapRegion> fetchRegion(Integer id) {
                        return repository.getRegion(id);
                    }
                })
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);

        subscriptions.put("TRACK_REGION_DOWNLOAD",subscription);
    }

    public void cancelGetRegions() {
        Subscription subscr = subscriptions.get("GET_REGIONS");
        unsubscribe(subscr);
    }

    public void cancelTrackRegionDownload() {
        Subscription subscr = subscriptions.get("TRACK_REGION_DOWNLOAD");
        unsubscribe(subscr);
    }

    public void cancelGetRegion() {
        Subscription subscr = subscriptions.get("GET_REGION");
        unsubscribe(subscr);
    }

    /**
     * A key that was never stored yields null from the map, which unsubscribe ignores, so
     * cancelAll can be called before any load.
     */
    public void cancelAll() {
        cancelTrackRegionDownload();
        cancelGetRegions();
        cancelGetRegion();
    }

    /**
     * Null and already-unsubscribed subscriptions are skipped, so each cancel method can be called
     * more than once.
     */
    private void unsubscribe(Subscription sub) {
        if(sub!=null && !sub.isUnsubscribed())
            sub.unsubscribe();
    }

    public void loadRegion(int id, Subscriber<OfflineMapRegion> subscriber) {
        Subscription subscr = repository.getRegion(id)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
        subscriptions.put("GET_REGION",subscr);
    }
}
