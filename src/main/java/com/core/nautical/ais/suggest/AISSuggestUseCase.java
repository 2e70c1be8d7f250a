/*
 * Runs AIS suggestion lookups against the suggest repository as Rx streams. Each search debounces
 * the repository stream by 200 ms, maps the response with the caller's mapper, subscribes on the
 * inherited subscribe executor and delivers on the inherited observe scheduler to the given
 * subscriber. The resulting subscription is kept in the inherited subscription field.
 */
package com.core.nautical.ais.suggest;

import com.core.nautical.ais.suggest.data.AISSuggestRepository;
import com.core.nautical.ais.suggest.model.rest.AISSuggestResponse;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AISSuggestUseCase extends BaseRxPresenter {
    AISSuggestRepository suggestCache;

    protected AISSuggestUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, AISSuggestRepository suggestCache) {
        super(taskExecutor, schedulerProvider);
        this.suggestCache = suggestCache;
    }

    public void search(String name, Func1<AISSuggestResponse, List<AISSuggestUI>> mapper, LoggingSubscriber<List<AISSuggestUI>> subscriber) {
        // The subscription field is overwritten, so the reference to any earlier request is lost;
        // callers unsubscribe first, as AISSuggestPresenter.search does.
        this.subscription = this.suggestCache.searchByName(name).debounce(200L, TimeUnit.MILLISECONDS).map(mapper).subscribeOn(Schedulers.from(this.subscribeScheduler)).observeOn(this.observeScheduler.scheduler()).subscribe(subscriber);
    }

    public void searchByMmsi(int mmsi, Func1<AISSuggestResponse, List<AISSuggestUI>> mapper, LoggingSubscriber<List<AISSuggestUI>> subscriber) {
        // Same pipeline as search, but the repository queries by MMSI instead of by name.
        this.subscription = this.suggestCache.searchByMmsi(mmsi).debounce(200L, TimeUnit.MILLISECONDS).map(mapper).subscribeOn(Schedulers.from(this.subscribeScheduler)).observeOn(this.observeScheduler.scheduler()).subscribe(subscriber);
    }
}
