/*
 * Generic task that fetches a route's detail from the repository and maps it to a caller-chosen
 * type T before delivering it to the subscriber, so one task class can serve different models.
 */
package com.core.nautical.route.map.task;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.firebase.INauticalRouteDetail;

import rx.functions.Func1;
import rx.Subscriber;

public class RouteDetailTask<T> extends BaseRxPresenter
{
    private final RouteRepository routeService;

    public RouteDetailTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                           RouteRepository routeService)
    {
        super(taskExecutor, schedulerProvider);
        this.routeService = routeService;
    }

    /**
     * In MapRoutePresenter, T is RouteModel and the mapper passed here is RouteDetailToModelFunc.
     */
    public void fetchRouteDetail(String routeUuid, Func1<INauticalRouteDetail, T> mapper,
                                 Subscriber<T> subscriber)
    {
        // Each call replaces the stored subscription. The mapper is given to map on the detail
        // observable before subscribe is called.
        subscription = subscribe(routeService.getRouteDetailData(routeUuid)
                .map(mapper), subscriber);
    }
}
