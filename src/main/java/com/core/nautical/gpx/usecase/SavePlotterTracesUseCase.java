/*
 * Saves a list of plotter traces through PlotterRepository and passes the repository's TextMessage
 * results to the subscriber. Work is subscribed on a scheduler built from subscribeScheduler, and
 * results are delivered on observeScheduler.
 */
package com.core.nautical.gpx.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.data.PlotterRepository;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SavePlotterTracesUseCase extends BaseRxPresenter {
	private PlotterRepository plotterTraceRepository;
	
	public SavePlotterTracesUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, PlotterRepository plotterTraceRepository) {
		super(taskExecutor, schedulerProvider);
		this.plotterTraceRepository = plotterTraceRepository;
	}

	public void save(final List<PlotterTraceRealm> plotterTraces, final Subscriber<TextMessage> subscriber) {
		// Runs before the new subscription is created, because this.subscription is overwritten
		// below and the old handle would otherwise be lost.
		unsubscribe();

		this.subscription = plotterTraceRepository.updatePlotters(plotterTraces)
				.subscribeOn(Schedulers.from(subscribeScheduler))
				.observeOn(observeScheduler.scheduler())
				.subscribe(subscriber);
	}
	
}
