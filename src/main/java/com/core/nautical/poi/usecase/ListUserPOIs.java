/*
 * Streams the stored POI list as UserPOIUI lists and can ask the repository to stop listening.
 * Both operations run on the executor-backed scheduler and deliver results on the observe
 * scheduler.
 */
package com.core.nautical.poi.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.model.transformer.UserPOIListTransformer;
import com.core.nautical.poi.repository.UserPoiRepository;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ListUserPOIs extends BaseRxPresenter {

  private UserPoiRepository repository;
  private UserPOIListTransformer transformer;

  public ListUserPOIs(UserPoiRepository repository,
                   TaskExecutor taskExecutor,
                   SchedulerProvider schedulerProvider) {
    super(taskExecutor, schedulerProvider);
    this.repository = repository;
    transformer = new UserPOIListTransformer();
  }

  public void fetchAll(Subscriber<List<UserPOIUI>> subscriber) {
    // Each list the repository emits is converted by the shared list transformer before it reaches
    // the subscriber.
    subscription = repository.observePois(true)
        .map(transformer)
        .subscribeOn(Schedulers.from(subscribeScheduler))
        .observeOn(observeScheduler.scheduler())
        .subscribe(subscriber);
  }

  /**
   * This overwrites the inherited subscription field, replacing the reference held from fetchAll
   * with the one for this stop request.
   */
  public void unregisterListener(Subscriber<TextMessage> subscriber) {
    subscription = repository.stopListening()
        .subscribeOn(Schedulers.from(subscribeScheduler))
        .observeOn(observeScheduler.scheduler())
        .subscribe(subscriber);
  }
}
