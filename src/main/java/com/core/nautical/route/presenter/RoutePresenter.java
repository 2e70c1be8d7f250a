/*
 * Connects a route editor view to five use cases: loading, renaming, a timestamp call, saving
 * coordinates and copying a route. Each request passes a private subscriber that turns the result
 * into view calls, and every subscriber logs errors through LoggingSubscriber before telling the
 * view. The use-case fields are null until RoutePresenter_MembersInjector fills them, so requests
 * must come after injection, and the view must be set before results arrive. Saving coordinates
 * ends with a reload, so the updated Route reaches the view through the same path as the first
 * load.
 */
package com.core.nautical.route.presenter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.gpx.export.model.RouteWithDetail;
import com.core.nautical.route.map.task.RouteCopyTask;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.manage.RouteRemover;
import com.core.nautical.route.model.Route;
import com.core.nautical.route.model.RouteMapper;
import com.core.nautical.route.waypoint.ui.RouteEditorView;
import com.core.nautical.route.usecase.LoadRouteUseCase;
import com.core.nautical.route.usecase.RenameRouteUseCase;
import com.core.nautical.util.TextMessage;

import java.util.List;

import rx.functions.Func1;

public class RoutePresenter {

    /**
     * Log tag passed to every subscriber this presenter creates.
     */
    public static final String TAG = "com.core.nautical.route.a.a";

    /**
     * Package-private so the generated injector in this package can assign them directly.
     */
    LoadRouteUseCase loadRouteUseCase;
    RenameRouteUseCase renameRouteUseCase;
    RouteRemover removeRouteUseCase;
    RouteCoordinatesTask saveRoutesUseCase;
    RouteCopyTask copyRouteUseCase;

    private RouteEditorView view;
    private String routeId;

    public RoutePresenter() {
    }

    /**
     * Leaves the copy request running; unsubscribe is the call that also cancels it.
     */
    public void stop() {
        loadRouteUseCase.unsubscribe();
        renameRouteUseCase.unsubscribe();
        removeRouteUseCase.unsubscribe();
        saveRoutesUseCase.unsubscribe();
    }

    public void unsubscribe() {
        stop();
        copyRouteUseCase.unsubscribe();
    }

    public void setView(RouteEditorView view) {
        this.view = view;
    }

    public void loadRoute(final String routeId) {
        // Kept so that a later save can reload the same route.
        this.routeId = routeId;

        loadRouteUseCase.loadRoute(routeId, new RouteMapFunc(), new RouteDataSubscriber(TAG));
    }

    public void renameRoute(final String routeId, final String newName) {

        renameRouteUseCase.renameRoute(routeId, newName, new RouteSubscriber(TAG));
    }

    public void updateRouteTimestamp(final String routeId, final long timestamp) {

        removeRouteUseCase.removeRoute(routeId, timestamp, new RouteSubscriber(TAG));
    }

    public void saveRoutes(final String routeId, List<? extends GeoPosition> positions) {

        saveRoutesUseCase.saveRouteCoordinates(routeId, positions, new LoadRouteSubscriber(TAG));
    }

    public void copyRoute(final String routeId) {
        // Cancels any copy still in flight, so only the latest copy opens its result.
        copyRouteUseCase.unsubscribe();
        copyRouteUseCase.copyRoute(routeId, new LoggingSubscriber(TAG) {

            @Override
            public void onNext(Object o) {
                // The copy emits the new route's id as a String, and the view opens that route.
                onRouteCopied((String) o);
            }

            public void onRouteCopied(String id) {
                view.openRoute(id);
            }
        });
    }

    /**
     * Passes the loaded Route to the view. Errors are logged and then shown, but only if a view
     * is set.
     */
    private class RouteDataSubscriber extends LoggingSubscriber {

        private RouteDataSubscriber(String tag) {
            super(tag);
        }

        @Override
        public void onNext(Object o) {
            onRouteLoaded((Route) o);
        }

        public void onRouteLoaded(Route route) {

            RoutePresenter.this.view.showRoute(route);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.showError();
            }
        }

    }

    /**
     * Used for rename and timestamp updates: the TextMessage result is dropped, and only errors
     * reach the view.
     */
    private class RouteSubscriber extends LoggingSubscriber {

        public RouteSubscriber(String tag) {
            super(tag);
        }

        @Override
        public void onNext(Object o) {
            onResult((TextMessage) o);
        }

        public void onResult(TextMessage result) {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null) {
                view.showError();
            }
        }

    }

    private class LoadRouteSubscriber extends LoggingSubscriber {

        @Override
        public void onNext(Object o) {
            onRoutesSaved((TextMessage) o);
        }

        public LoadRouteSubscriber(String tag) {
            super(tag);
        }

        public void onRoutesSaved(TextMessage message) {
            // Reloads the id from the last loadRoute call, not the id given to saveRoutes, then
            // tells the view the save finished.
            loadRoute(RoutePresenter.this.routeId);

            if (RoutePresenter.this.view != null) {
                RoutePresenter.this.view.onRouteSaved();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (RoutePresenter.this.view != null) {
                RoutePresenter.this.view.showError();
            }
        }
    }

    /**
     * Builds a Route from the paired route and detail. A new RouteMapper is created for each
     * item.
     */
    private class RouteMapFunc implements Func1<RouteWithDetail, Route> {

        @Override
        public Route call(RouteWithDetail routeWithDetail) {
            return toRoute(routeWithDetail);
        }

        public Route toRoute(RouteWithDetail route) {
            return new RouteMapper().toRoute(route.getRoute(), route.getDetail());
        }
    }
}
