/*
 * Loads a route's detail by uuid and hands the resulting model to the listener set through
 * setListener. loadCoords gives the task a converter and a logging subscriber, and each value that
 * subscriber receives is forwarded to the listener. The task field is filled by injection, so it
 * must be set before loadCoords, stop or destroy is called. stop and destroy both only unsubscribe
 * the task.
 */
package com.core.nautical.route.coords;

import com.core.nautical.route.map.RouteDetailToModelFunc;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteDetailTask;
import com.core.nautical.domain.LoggingSubscriber;

public class RouteCoordsPresenter {
    private RouteCoordsListener listener;

    /**
     * Package-private so the members injector in this package can assign it; a presenter built
     * with plain new leaves it null.
     */
    RouteDetailTask<RouteModel> useCase;

    public void setListener(RouteCoordsListener listener) {
        this.listener = listener;
    }

    public void loadCoords(String uuid) {
        useCase.fetchRouteDetail(uuid, new RouteDetailToModelFunc(), new RouteCoordsSubscriber());
    }

    public void stop() {
        useCase.unsubscribe();
    }

    public void destroy() {
        useCase.unsubscribe();
    }

    private class RouteCoordsSubscriber extends LoggingSubscriber<RouteModel> {
        @Override
        public void onNext(RouteModel routeModel) {
            dispatch(routeModel);
        }

        public RouteCoordsSubscriber() {
            super("RouteCoordsSubscriber");
        }

        public void dispatch(RouteModel routeModel) {
            // A listener must be set before a value arrives, otherwise this call throws
            // NullPointerException.
            listener.onCoords(routeModel);
        }
    }
}
