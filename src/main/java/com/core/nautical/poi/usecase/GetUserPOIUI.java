/*
 * Loads a single POI by id and turns it into a UserPOIUI for display. The repository item is
 * mapped through a UserPOITransformer before delivery on the observe scheduler.
 */
package com.core.nautical.poi.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.model.transformer.UserPOITransformer;
import com.core.nautical.poi.repository.UserPoiRepository;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class GetUserPOIUI extends BaseRxPresenter {

    private UserPoiRepository repository;
    private UserPOITransformer transformer;

    public GetUserPOIUI(UserPoiRepository repository,
                        TaskExecutor taskExecutor,
                        SchedulerProvider schedulerProvider) {
        super(taskExecutor, schedulerProvider);
        this.repository = repository;
        transformer = new UserPOITransformer();
    }

    public void fetch(String id, Subscriber<UserPOIUI> subscriber) {
        // Because map precedes observeOn, the transformation happens before results are handed to
        // the observe scheduler, so the subscriber only ever sees UserPOIUI values.
        subscription = repository.getPoi(id)
                .map(transformer)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
