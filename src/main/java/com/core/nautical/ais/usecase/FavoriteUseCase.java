/*
 * Runs saves and deletes of favorites from FavoritesRepository on a background executor and
 * delivers the results on the observe scheduler to the caller's subscriber. Both scheduler sources
 * come from BaseRxPresenter.
 */
package com.core.nautical.ais.usecase;

import com.core.nautical.ais.data.FavoritesRepository;
import com.core.nautical.ais.suggest.mapping.FavoriteSuggestion;
import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.util.TextMessage;

import javax.inject.Inject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FavoriteUseCase extends BaseRxPresenter {

    final FavoritesRepository repository;

    @Inject
    public FavoriteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, FavoritesRepository repository) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void saveFavorite(FavoriteSuggestion favorite, Subscriber<TextMessage> tracker) {
        // Each call replaces the stored subscription, so the field only ever refers to the latest
        // save or delete.
        this.subscription = repository.saveFavorite(favorite)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(tracker);
    }

    /**
     * The mmsi must match the String key stored by SuggestionMapper.toFavorite, or nothing is
     * deleted.
     */
    public void removeFavorite(String mmsi, Subscriber<TextMessage> tracker) {
        this.subscription = repository.removeFavorite(mmsi)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(tracker);
    }
}
