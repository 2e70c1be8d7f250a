/*
 * Creates a named plotter in local storage with a given timestamp. It follows the same pattern as
 * AddCoordInteractor: the work runs on the executor-backed scheduler and results arrive on the
 * observe scheduler.
 */
package com.core.nautical.plotter.create.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CreatePlotterInteractor extends BaseRxPresenter {

    private PlotterLocalDataSource plotterCreator;

    public CreatePlotterInteractor(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                                   PlotterLocalDataSource plotterCreator) {
        super(taskExecutor, schedulerProvider);
        this.plotterCreator = plotterCreator;
    }

    /**
     * The timestamp is passed through unchanged, and PlotterCreatePresenter supplies
     * System.currentTimeMillis(). The new subscription overwrites the inherited field.
     */
    public void createPlotter(String plotterName, long timestamp, Subscriber<TextMessage> sub) {
        subscription = plotterCreator
                .createPlotter(plotterName, timestamp)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(sub);
    }
}
