/*
 * Presenter that loads a route's detail and saves its coordinates by handing work to two injected
 * tasks, then reports results to a MapRouteView through inner subscribers. The members injector
 * must fill the task fields, and setView should be called, before any load or save starts. Results
 * arrive later in onNext and are forwarded to the view.
 */
package com.core.nautical.route.map;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.location.GeoPosition;
import com.core.nautical.route.map.model.RouteModel;
import com.core.nautical.route.map.task.RouteCoordinatesTask;
import com.core.nautical.route.map.task.RouteDetailTask;
import com.core.nautical.route.map.view.MapRouteView;
import com.core.nautical.util.TextMessage;

import java.util.List;

public class MapRoutePresenter
{
    /**
     * Package-private so the members injector in this package can assign both tasks after
     * construction.
     */
    RouteDetailTask<RouteModel> routeDetailTask;
    RouteCoordinatesTask coordinatesTask;

    private MapRouteView view;

    public MapRoutePresenter()
    {
    }

    public void setView(MapRouteView view)
    {
        this.view = view;
    }

    public void loadRouteDetail(String routeUuid)
    {
        // Each detail is converted to a RouteModel by RouteDetailToModelFunc before it reaches the
        // subscriber.
        routeDetailTask.fetchRouteDetail(routeUuid, new RouteDetailToModelFunc(), new RouteDetailSubscriber());
    }

    public void saveCoordinates(String routeUuid, List<? extends GeoPosition> coordinates)
    {
        coordinatesTask.saveRouteCoordinates(routeUuid, coordinates, new SaveCoordinatesSubscriber());
    }

    private class RouteDetailSubscriber extends LoggingSubscriber<RouteModel>
    {
        public RouteDetailSubscriber()
        {
            super("MapRouteDataSubscriber");
        }

        @Override
        public void onNext(RouteModel data)
        {
            onRouteLoaded(data);
        }

        public void onRouteLoaded(RouteModel route)
        {
            // The view is called without a null check, so it must be set before a detail arrives.
            view.showRoute(route);
        }
    }

    private class SaveCoordinatesSubscriber extends LoggingSubscriber<TextMessage>
    {
        public SaveCoordinatesSubscriber()
        {
            super("MapRouteDataCRUDSubscriber");
        }

        @Override
        public void onNext(TextMessage text)
        {
            onSaveComplete(text);
        }

        public void onSaveComplete(TextMessage textMessage)
        {
            // A save that completes after setView(null) is dropped instead of being shown.
            if (view != null)
            {
                view.showSaveComplete();
            }
        }
    }
}
