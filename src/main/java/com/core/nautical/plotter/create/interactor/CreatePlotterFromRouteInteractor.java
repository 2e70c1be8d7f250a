/*
 * Turns a stored route into a plotter trace and saves it through the repository. The route is
 * loaded by id and converted with PlotterTraceTransformerRealm. It is rejected if its total
 * distance is below minDistance, and is otherwise passed to PlotterRepository.addPlotter, whose
 * account-limit check can also fail the stream. Loading, converting and saving run on the
 * executor-backed scheduler, and the subscriber hears the outcome on the observe scheduler.
 */
package com.core.nautical.plotter.create.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.error.PlotterTooShortException;
import com.core.nautical.plotter.create.model.ActualPlotter;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.create.model.transformer.PlotterTraceTransformerRealm;
import com.core.nautical.plotter.data.PlotterLocalDataSource;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.util.TextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CreatePlotterFromRouteInteractor extends BaseRxPresenter {

    private PlotterLocalDataSource plotterCreator;

    private PlotterRepository repository;

    /**
     * Compared with getTotalDistance() in whatever unit that returns. A route of exactly 100
     * passes, while 99.9 is rejected.
     */
    private double minDistance = 100;

    public CreatePlotterFromRouteInteractor(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                                            PlotterLocalDataSource plotterCreator, PlotterRepository repository) {
        super(taskExecutor, schedulerProvider);
        this.plotterCreator = plotterCreator;
        this.repository = repository;
    }

    public void createFromRoute(String routeId, Subscriber<TextMessage> subscriber) {
        subscription =
                plotterCreator
                        .loadPlotter(routeId)
                        .map(new Func1<ActualPlotter, PlotterTraceRealm>() {
                            @Override
                            public PlotterTraceRealm call(ActualPlotter actualPlotter) {
                                // The map runs once for each emitted ActualPlotter and builds a
                                // new transformer each time.
                                PlotterTraceRealm plotterTraceRealm =
                                        new PlotterTraceTransformerRealm().createPlotterTrace(actualPlotter);

                                // routes shorter than the minimum distance are rejected
                                if (plotterTraceRealm.getTotalDistance() < minDistance) {
                                    // Func1.call cannot throw a checked exception, so
                                    // Exceptions.propagate wraps it in a RuntimeException.
                                    // Subscribers must inspect getCause() to recognise it, as
                                    // PlotterCreatePresenter does.
                                    throw Exceptions.propagate(new PlotterTooShortException());
                                }

                                return plotterTraceRealm;
                            }
                        })
                        .flatMap(new Func1<PlotterTraceRealm, Observable<TextMessage>>() {
                            @Override
                            public Observable<TextMessage> call(PlotterTraceRealm plotterTraceRealm) {
                                return repository.addPlotter(plotterTraceRealm);
                            }
                        })
                        .subscribeOn(Schedulers.from(subscribeScheduler))
                        .observeOn(observeScheduler.scheduler())
                        .subscribe(subscriber);
    }
}
