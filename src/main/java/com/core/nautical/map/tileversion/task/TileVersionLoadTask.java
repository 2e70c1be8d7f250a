/*
 * Pairs a remote fetch of the current tile layer URLs with a JSON asset read from a named file,
 * producing one TileVersionResponse. zipWith waits until both sources have emitted, and an error
 * from either source ends the stream. The timeout makes the chain fail if no result arrives within
 * three seconds. subscribeOn and observeOn both use the subscribe scheduler, so the subscriber's
 * callbacks also run there.
 */
package com.core.nautical.map.tileversion.task;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.map.tileversion.TileVersionProvider;
import com.core.nautical.map.tileversion.model.TileLayerUrls;
import com.core.nautical.map.tileversion.model.TileVersionResponse;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func2;

public class TileVersionLoadTask extends BaseRxPresenter {
    private ConfigFileRepository store;
    private TileVersionProvider versionService;

    public TileVersionLoadTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, TileVersionProvider provider, ConfigFileRepository accessor) {
        super(taskExecutor, schedulerProvider);
        this.versionService = provider;
        this.store = accessor;

    }

    public void loadTileVersion(String filename, Subscriber<TileVersionResponse> subscriber) {

        // zipWith emits a response only once each source has produced an item. If the asset read
        // completes without a value, the stream completes with no response.
        Observable<TileVersionResponse> tileVersionEventObservable = versionService.fetchVersions()
                .zipWith(store.readJsonAsset(filename), new Func2<TileLayerUrls, JsonNode, TileVersionResponse>() {
                    @Override
                    public TileVersionResponse call(TileLayerUrls urls, JsonNode node) {
                        return new TileVersionResponse(urls, node);
                    }
                })
                .timeout(3L, TimeUnit.SECONDS)
                .subscribeOn(getSubscribeScheduler())
                .observeOn(getSubscribeScheduler());

        // The subscriber is attached directly rather than through the inherited subscribe helper,
        // so threading comes only from the two scheduler calls above.
        subscription = tileVersionEventObservable.subscribe(subscriber);
    }
}
