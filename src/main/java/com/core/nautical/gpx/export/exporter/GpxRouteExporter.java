/*
 * Loads saved routes together with their details, turns them into GPX route objects and reports
 * the list or the failure to a sources listener. The interactor is given a mapper, which joins
 * routes to details and converts them, and a subscriber, which forwards the mapped list. accept
 * must run before exportRoutes, because it fills the interactor field.
 */
package com.core.nautical.gpx.export.exporter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.gpx.export.flow.ExportSourcesListener;
import com.core.nautical.gpx.interactor.RouteListInteractor;
import com.core.nautical.gpx.export.model.RouteJoiner;
import com.core.nautical.gpx.export.model.RouteModelMapper;
import com.core.nautical.gpx.export.model.RouteWithDetail;
import com.core.nautical.gpx.model.RouteWithDetails;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.route.di.RouteComponent;

import java.util.List;

import rx.functions.Func1;

public class GpxRouteExporter {

    /**
     * Package-private so the injector can assign it during accept.
     */
    RouteListInteractor routeWriter;

    public void accept(RouteComponent routeComponent) {
        routeComponent.inject(this);
    }

    public void exportRoutes(final ExportSourcesListener listener) {
        routeWriter.unsubscribe();
        routeWriter.loadRoutes(new RouteMapper(), new LoggingSubscriber("GpxRouteDataExportHelper") {
            @Override
            public void onNext(Object o) {
                notifyRoutes((List<Rte>) o);
            }

            public void notifyRoutes(List<Rte> rtes) {
                listener.onRoutes(rtes, null);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure is reported with a null list, so the joiner can tell it apart from a
                // successful but empty result.
                listener.onRoutes(null, e);
            }
        });
    }

    /**
     * An untyped Func1: the interactor must pass a RouteWithDetails, or the cast in call throws
     * ClassCastException.
     */
    private class RouteMapper implements Func1 {
        @Override
        public Object call(Object routeWithDetails) {
            return buildRoutes((RouteWithDetails) routeWithDetails);
        }

        public List<Rte> buildRoutes(RouteWithDetails routeWithDetails) {
            // Every route gets an entry, and a route with no detail of the same uuid gets a null
            // detail.
            List<RouteWithDetail> joined = new RouteJoiner().joinRoutesWithDetails(routeWithDetails.getRoutes(), routeWithDetails.getRouteDetails());
            RouteModelMapper routeModelMapper = new RouteModelMapper();
            return routeModelMapper.mapRoutes(joined);
        }
    }
}
