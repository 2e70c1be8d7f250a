/*
 * Streams the stored plotter traces, moves each emitted list onto the executor-backed background
 * scheduler, and converts it into GPX Trk objects with the caller's mapper. The result goes to the
 * subscriber through the inherited subscribe helper, and the Subscription is kept in the inherited
 * field.
 */
package com.core.nautical.gpx.interactor;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.PlotterRepository;

import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TraceListInteractor extends BaseRxPresenter {

    private PlotterRepository traceRepository;

    public TraceListInteractor(TaskExecutor taskExecutor,
                               SchedulerProvider schedulerProvider,
                               PlotterRepository traceRepository) {
        super(taskExecutor, schedulerProvider);
        this.traceRepository = traceRepository;
    }

    public void loadTraces(Func1<List<PlotterTraceRealm>, List<Trk>> mapper,
                           Subscriber<List<Trk>> subscriber) {

        subscription = subscribe(
                traceRepository
                        .getPlotters()
                        .observeOn(Schedulers.from(subscribeScheduler))
                        .map(mapper)
                , subscriber
        );
    }
}
