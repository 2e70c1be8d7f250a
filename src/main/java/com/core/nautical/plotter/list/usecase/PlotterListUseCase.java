/*
 * Wraps the plotter repository in Rx streams for the list screen, using the executor and
 * schedulers held by its BaseRxPresenter parent. loadPlotters observes stored traces, switches to
 * the subscribe scheduler and maps each emitted list before handing it to the subscriber.
 * stopObservingPlotters runs the repository's stop request and delivers its message. Both store
 * the resulting subscription in the inherited subscription field.
 */
package com.core.nautical.plotter.list.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.plotter.list.model.PlotterTraceItem;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlotterListUseCase extends BaseRxPresenter {

	private final PlotterRepository repository;

	public PlotterListUseCase(TaskExecutor executor, SchedulerProvider provider, PlotterRepository repository) {
		super(executor, provider);
		this.repository = repository;
	}

	public void loadPlotters(Func1<List<PlotterTraceRealm>,List<PlotterTraceItem>> itemMapper,Subscriber<List<PlotterTraceItem>> subscriber) {
		// The map step comes after observeOn, so the item mapper runs on the scheduler returned by
		// getSubscribeScheduler rather than on the thread the repository emits on.
		subscription = subscribe(repository
						.observePlotters(true)
						.observeOn(getSubscribeScheduler())
						.map(itemMapper)
				, subscriber);
	}

	/**
	 * The stop request is subscribed on a scheduler built from the executor subscribeScheduler,
	 * and its result is delivered on the observe scheduler.
	 */
	public void stopObservingPlotters(Subscriber<TextMessage> subscriber) {
		subscription = repository.stopObservingPlotters()
				.subscribeOn(Schedulers.from(subscribeScheduler))
				.observeOn(observeScheduler.scheduler())
				.subscribe(subscriber);
	}
}
