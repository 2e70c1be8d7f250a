/*
 * Asks the repository to copy a route and passes the String emitted by that request to the
 * subscriber through the inherited subscribe helper, storing the returned subscription so a later
 * call replaces it.
 */
package com.core.nautical.route.map.task;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.base.AbstractRouteTask;

import rx.Subscriber;

public class RouteCopyTask extends AbstractRouteTask
{

    public RouteCopyTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                         RouteRepository route)
    {
        super(taskExecutor, schedulerProvider, route);
    }

    public void copyRoute(String routeUuid, Subscriber<String> subscriber)
    {
        subscription = subscribe(route.createRouteCopy(routeUuid), subscriber);
    }
}
