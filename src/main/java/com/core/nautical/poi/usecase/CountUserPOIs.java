/*
 * Counts the user's stored POIs without blocking the caller. The repository query starts on a
 * scheduler built from the inherited executor, and the result is delivered on the inherited
 * observe scheduler to the given subscriber.
 */
package com.core.nautical.poi.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.transformer.UserPOIListTransformer;
import com.core.nautical.poi.repository.UserPoiRepository;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CountUserPOIs extends BaseRxPresenter {

  private UserPoiRepository repository;
  private UserPOIListTransformer transformer;

  public CountUserPOIs(UserPoiRepository repository,
                         TaskExecutor taskExecutor,
                         SchedulerProvider schedulerProvider) {
    super(taskExecutor, schedulerProvider);
    this.repository = repository;
    transformer = new UserPOIListTransformer();
  }

  public void count(Subscriber<Integer> subscriber) {

    // The subscription is kept in the inherited field. A second call to count overwrites the
    // reference to the first one.
    subscription = repository.countPois()
        .subscribeOn(Schedulers.from(subscribeScheduler))
        .observeOn(observeScheduler.scheduler())
        .subscribe(subscriber);
  }
}
