/*
 * Base for route tasks that keeps the RouteRepository given at construction, so subclasses call it
 * directly while executor and scheduler handling comes from BaseRxPresenter.
 */
package com.core.nautical.route.base;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;

public abstract class AbstractRouteTask extends BaseRxPresenter
{

    protected final RouteRepository route;

    public AbstractRouteTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                             RouteRepository route)
    {
        super(taskExecutor, schedulerProvider);
        this.route = route;
    }
}
