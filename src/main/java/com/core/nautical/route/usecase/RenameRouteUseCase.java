/*
 * Sends a new route name, stamped with the current time, to the RouteRepository and delivers the
 * TextMessage result to the caller's subscriber. unsubscribe is called before each new request.
 */
package com.core.nautical.route.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.util.TextMessage;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RenameRouteUseCase extends BaseRxPresenter {

    private RouteRepository listener;

    public RenameRouteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository listener) {
        super(taskExecutor, schedulerProvider);
        this.listener = listener;
    }

    public void renameRoute(final String routeId, final String newName, Subscriber<TextMessage> result) {

        unsubscribe();

        subscription = listener.updateRouteName(routeId, newName, System.currentTimeMillis())
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(result);
    }
}
