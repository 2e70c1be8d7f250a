/*
 * Takes an id, asks the RouteRepository for the route and for its detail data, and joins one of
 * each into a RouteWithDetail before the caller's map function turns it into a Route. The joined
 * stream is observed on the subscribe scheduler, so the mapping runs there, and the subscription
 * is kept in the inherited field.
 */
package com.core.nautical.route.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.gpx.export.model.RouteWithDetail;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.route.model.Route;
import com.core.nautical.rx.RxUtils;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;

/**
 * Loads one route and its detail by id, pairs them, and maps the pair to a Route for the
 * subscriber.
 */
public class LoadRouteUseCase extends BaseRxPresenter {

    /**
     * Source of both the route and its detail data for a given id.
     */
    private RouteRepository listener;

    public LoadRouteUseCase(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository listener) {
        super(taskExecutor, schedulerProvider);
        this.listener = listener;
    }

    public void loadRoute(final String routeId, final Func1<RouteWithDetail, Route> routeMapFunc, Subscriber<Route> subscriber) {

        subscription = subscribe(
                RxUtils.zipOn(listener.getRoute(routeId),
                        listener.getRouteDetailData(routeId),
                        new Func2<INauticalRoute, INauticalRouteDetail, RouteWithDetail>() {
                            @Override
                            public RouteWithDetail call(INauticalRoute first, INauticalRouteDetail second) {
                                // Pairs one route with one detail; the presenter's RouteMapFunc
                                // later unpacks the pair for RouteMapper.
                                return new RouteWithDetail(first, second);
                            }
                        }, getSubscribeScheduler())
                        .observeOn(getSubscribeScheduler())
                        .map(routeMapFunc),
                subscriber);
    }
}
