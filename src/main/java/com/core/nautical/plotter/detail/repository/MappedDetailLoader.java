/*
 * Loads one plotter record from the repository and converts it into a PlotterDetail with a mapper
 * supplied by the caller. The result goes to the subscriber through the inherited subscribe
 * helper, and the subscription that helper returns is kept in the shared field.
 */
package com.core.nautical.plotter.detail.repository;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.detail.model.PlotterDetail;

import rx.functions.Func1;
import rx.Subscriber;

public class MappedDetailLoader extends BaseRxPresenter {

    private PlotterRepository repository;

    public MappedDetailLoader(TaskExecutor requestExecutor,
                              SchedulerProvider schedulers,
                              PlotterRepository repository) {
        super(requestExecutor, schedulers);
        this.repository = repository;
    }

    public void loadMappedDetail(String plotterId,
                                 Func1<PlotterTraceRealm, PlotterDetail> mapper,
                                 Subscriber<PlotterDetail> subscriber) {
        // observeOn moves the mapper call onto the scheduler from getSubscribeScheduler, so the
        // conversion runs there rather than on whatever thread the repository emits on.
        subscription = subscribe(repository.getPlotter(plotterId)
                .observeOn(getSubscribeScheduler())
                .map(mapper), subscriber);
    }
}
