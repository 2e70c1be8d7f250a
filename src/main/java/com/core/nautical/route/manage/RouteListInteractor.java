/*
 * Supplies the route list as summaries and a stream that stops route data listening. Neither
 * method subscribes, so nothing runs until the caller subscribes to the returned observable.
 */
package com.core.nautical.route.manage;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.summary.RouteSummary;
import com.core.nautical.route.summary.RouteSummaryMapper;
import com.core.nautical.util.TextMessage;

import io.realm.Sort;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RouteListInteractor extends BaseRxPresenter {
    private RouteRepository routeRepo;
    private RouteSummaryMapper mapper;

    public RouteListInteractor(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
        RouteRepository routeRepository, RouteSummaryMapper mapper) {
        super(taskExecutor, schedulerProvider);
        this.routeRepo = routeRepository;
        this.mapper = mapper;
    }

    /**
     * Routes come sorted descending. The first observeOn moves the mapping onto the subscribe
     * scheduler, whatever thread the repository emits on. The last observeOn delivers the mapped
     * list on the observe scheduler.
     */
    public Observable<List<RouteSummary>> getRouteList() {
        return routeRepo.getRouteList(Sort.DESCENDING, true)
            .observeOn(getSubscribeScheduler())
            .map(mapper.getMapper())
            .subscribeOn(getSubscribeScheduler())
            .observeOn(getObserveScheduler());
    }

    public Observable<TextMessage> unregisterListener() {
        // Schedulers.from wraps the inherited executor so the unregister work runs on it, and
        // results arrive on the observe scheduler.
        return routeRepo.unregisterRouteDataListener()
            .subscribeOn(Schedulers.from(subscribeScheduler))
            .observeOn(observeScheduler.scheduler());
    }
}
