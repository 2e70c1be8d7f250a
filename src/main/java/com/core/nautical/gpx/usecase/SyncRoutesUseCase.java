/*
 * Updates routes and their route details through RouteRepository and reports one combined
 * TextMessage to the subscriber. Any previous subscription is released first. The zipped chain is
 * subscribed on an Executor-backed scheduler, and results are observed on observeScheduler.
 */
package com.core.nautical.gpx.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class SyncRoutesUseCase extends BaseRxPresenter {
	private RouteRepository routeRepository;

	public SyncRoutesUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepository) {
		super(taskExecutor, schedulerProvider);
		this.routeRepository = routeRepository;
	}

	public void syncRoutes(final List<INauticalRoute> routes, final List<INauticalRouteDetail> routeDetails, final Subscriber<TextMessage> subscriber) {
		unsubscribe();

		this.subscription = routeRepository.updateRoutes(routes)
				.zipWith(routeRepository.updateRouteDetails(routeDetails), new Func2<TextMessage, TextMessage, TextMessage>() {
					@Override
					public TextMessage call(TextMessage textMessage, TextMessage textMessage2) {
						// The texts are joined with no separator, so "A" and "B" become "AB".
						return new TextMessage(textMessage.getText() + textMessage2.getText());
					}
				})
				.subscribeOn(Schedulers.from(subscribeScheduler))
				.observeOn(observeScheduler.scheduler())
				.subscribe(subscriber);
	}
}
