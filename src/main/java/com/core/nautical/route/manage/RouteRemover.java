/*
 * Deletes a route and its details together and reports both outcomes to one subscriber as a single
 * combined message.
 */
package com.core.nautical.route.manage;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.route.RouteRepository;
import com.core.nautical.util.TextMessage;

import rx.Subscriber;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class RouteRemover extends BaseRxPresenter {
    private RouteRepository routeRepo;

    public RouteRemover(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, RouteRepository repository) {
        super(taskExecutor, schedulerProvider);
        this.routeRepo = repository;
    }

    /**
     * Removes the route and its details using the same uuid and timestamp. The subscriber gets one message
     * joining both results.
     */
    public void removeRoute(final String uuid, final long timestamp, Subscriber<TextMessage> subscription) {
        // zipWith pairs the first emission of each removal stream, so the subscriber hears nothing
        // until both have emitted. An error from either stream ends the combined stream with that
        // error. If either completes without emitting, no message is sent.
        this.subscription =
            routeRepo.removeRoute(uuid, timestamp)
                .zipWith(routeRepo.removeRouteDetails(uuid, timestamp), new Func2<TextMessage, TextMessage, TextMessage>() {
                    @Override
                    public TextMessage call(TextMessage textMessage, TextMessage textMessageDetails) {
                        // Example: "Route removed" and "Details removed" become "Route
                        // removed\nDetails removed", with the route text always first.
                        String message = textMessage.getText() + "\n" + textMessageDetails.getText();
                        return new TextMessage(message);
                    }
                })
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(subscription)
        ;
    }
}
