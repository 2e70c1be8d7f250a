/*
 * Renames a stored POI by id, running the repository call on the executor-backed scheduler and
 * delivering a TextMessage on the observe scheduler.
 */
package com.core.nautical.poi.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class UpdateUserPOI extends BaseRxPresenter {

    private UserPoiRepository repository;

    public UpdateUserPOI(UserPoiRepository repository,
                         TaskExecutor taskExecutor,
                         SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
    }

    public void update(String id, String name, Subscriber<TextMessage> subscriber) {
        // The returned subscription is not stored in the inherited field, unlike SaveUserPOI.
        repository.renamePoi(id, name)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
