/*
 * Asks the route repository to create a route with details under the given name and passes that
 * stream and the caller's subscriber to the inherited subscribe helper, keeping the returned
 * subscription.
 */
package com.core.nautical.route.manage;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;

public class RouteCreator extends BaseRxPresenter {
    private RouteRepository routeRepo;

    public RouteCreator(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository routeRepo) {
        super(taskExecutor, schedulerProvider);
        this.routeRepo = routeRepo;
    }

    /**
     * Each call overwrites the stored subscription, so only the most recent creation is held in
     * the inherited field.
     */
    public void createRoute(String routeName, Subscriber<TextMessage> subscription) {
        this.subscription = subscribe(routeRepo.createRouteWithDetails(routeName), subscription);
    }
}
