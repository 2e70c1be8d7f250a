/*
 * Removes a plotter through the repository and delivers the resulting message to the caller's
 * subscriber. The work is subscribed on the executor-backed scheduler and observed on the
 * presenter's observe scheduler.
 */
package com.core.nautical.plotter.detail.repository;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DetailLoader extends BaseRxPresenter {

    private PlotterRepository repository;

    public DetailLoader(TaskExecutor requestExecutor,
                        SchedulerProvider schedulers,
                        PlotterRepository repository) {
        super(requestExecutor, schedulers);
        this.repository = repository;
    }

    public void removePlotter(String plotterId,
                           Subscriber<TextMessage> subscriber) {
        // The field is overwritten without unsubscribing any earlier chain, so an earlier removal
        // stays subscribed after a later call.
        subscription = repository.removePlotter(plotterId)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }

}
