/*
 * Loads the plotter count for the presenter. countPlotters runs on a scheduler backed by the
 * subscribe executor, results reach the callback on the observe scheduler, and the resulting
 * subscription is stored in the inherited field.
 */
package com.core.nautical.plotter.presentation.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterRepository;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlotterCountUseCase extends BaseRxPresenter {

  PlotterRepository plotterRepository;

  public PlotterCountUseCase(TaskExecutor executor,
                             SchedulerProvider schedulerProvider,
                             PlotterRepository plotterRepository) {
    super(executor, schedulerProvider);
    this.plotterRepository = plotterRepository;
  }

  public void loadCount(Subscriber<Integer> callback) {
    // Each call overwrites the stored subscription, so only the most recent load is referenced
    // there.
    subscription = plotterRepository.countPlotters()
        .subscribeOn(Schedulers.from(subscribeScheduler))
        .observeOn(observeScheduler.scheduler())
        .subscribe(callback);
  }

}
