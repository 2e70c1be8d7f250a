/*
 * Removes one stored POI by id. The repository call runs on the executor-backed scheduler, and the
 * resulting TextMessage is delivered on the observe scheduler.
 */
package com.core.nautical.poi.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DeleteUserPOI extends BaseRxPresenter {

    private UserPoiRepository repository;

    public DeleteUserPOI(UserPoiRepository repository,
                         TaskExecutor taskExecutor,
                         SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void delete(String id, Subscriber<TextMessage> subscriber) {
        // Unlike count or fetch, the returned subscription is not assigned to the inherited
        // subscription field.
        repository.removePoi(id)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
