/*
 * Loads the stored favorites from FavoritesRepository and maps them with a caller-supplied
 * function into AISSuggestUI rows. The read and the mapping run on the background executor, and
 * the result reaches the subscriber on the observe scheduler.
 */
package com.core.nautical.ais.usecase;

import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.ais.suggest.model.ui.AISSuggestUI;
import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SuggestionsUseCase extends BaseRxPresenter {

    final FavoritesRepository repository;

    @Inject
    public SuggestionsUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, FavoritesRepository repository) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void loadSuggestions(Func1<List<FavoriteSuggestion>, List<AISSuggestUI>> mapper, LoggingSubscriber<List<AISSuggestUI>> tracker) {
        // map sits above subscribeOn, but subscribeOn governs the whole upstream chain, so the
        // mapper runs on the executor thread together with the Realm read.
        this.subscription = repository.getFavorites()
                .map(mapper)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(tracker);
    }
}
