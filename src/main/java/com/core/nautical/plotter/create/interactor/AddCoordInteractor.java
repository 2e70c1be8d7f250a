/*
 * Appends one coordinate to a named plotter in local storage. The data source work runs on the
 * scheduler built from the inherited executor, and results are delivered on the observe scheduler.
 */
package com.core.nautical.plotter.create.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceCoord;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Runs PlotterLocalDataSource.addCoordinate using the schedulers held by BaseRxPresenter.
 */
public class AddCoordInteractor extends BaseRxPresenter {

    private PlotterLocalDataSource plotterCreator;

    public AddCoordInteractor(TaskExecutor taskExecutor, SchedulerProvider provider,
                              PlotterLocalDataSource plotterCreator) {
        super(taskExecutor, provider);
        this.plotterCreator = plotterCreator;
    }

    /**
     * The subscription goes into the field inherited from BaseRxPresenter, and each call
     * overwrites it with the newest one.
     */
    public void addCoord(String plotterName, PlotterTraceCoord coord, Subscriber<TextMessage> sub) {
        subscription = plotterCreator
                .addCoordinate(plotterName, coord)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(sub);
    }
}
