/*
 * Saves a route's coordinates and updates its timestamp, joining both repository writes into one
 * TextMessage stream for the caller's subscriber. The work is subscribed on an executor-backed
 * scheduler and observed on the observe scheduler. The result is stored in the inherited
 * subscription field, replacing any earlier one.
 */
package com.core.nautical.route.map.task;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.route.base.AbstractRouteTask;
import com.core.nautical.util.TextMessage;
import com.core.nautical.util.TextMessageJoiner;

import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RouteCoordinatesTask extends AbstractRouteTask
{

    public RouteCoordinatesTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider,
                                RouteRepository route)
    {
        super(taskExecutor, schedulerProvider, route);
    }

    public void saveRouteCoordinates(String routeUuid, List<? extends GeoPosition> coordinates, Subscriber<TextMessage> subscriber)
    {
        // Coordinates and the route's last-updated time are written with the same timestamp
        long timestamp = System.currentTimeMillis();
        // zipWith pairs one emission from each write and joins them with TextMessageJoiner, so the
        // subscriber's onNext comes only after both the coordinate write and the timestamp write
        // have emitted.
        subscription = route.setRouteCoordinates(routeUuid, coordinates, timestamp)
                .zipWith(route.updateRouteTimestamp(routeUuid, timestamp), new TextMessageJoiner())
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscriber);
    }
}
