/*
 * Hands imported routes and their details to a route-sync use case and relays progress and errors
 * to an optional listener. accept must run first, because the importer field is filled by
 * RouteComponent injection and is null until then.
 */
package com.core.nautical.gpx;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.core.nautical.util.TextMessage;

import java.util.List;

public class GpxRouteSaver {
    com.core.nautical.gpx.usecase.SyncRoutesUseCase importer;

    public void accept(RouteComponent component) {
        component.inject(this);
    }

    public void importRoutes(List<INauticalRoute> routes,
                             List<INauticalRouteDetail> details,
                             final ImportProgressListener progressListener) {
        importer.syncRoutes(routes, details, new LoggingSubscriber("ImportGPXRoute") {
            @Override
            public void onNext(Object o) {
                // Each emission is cast to TextMessage; any other type throws ClassCastException.
                handleText((TextMessage) o);
            }

            public void handleText(TextMessage message) {
                if (progressListener != null) {
                    // Reports the total route count on every message rather than a running tally,
                    // e.g. three routes give onProgress(3) each time.
                    progressListener.onProgress(routes.size());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The superclass logging runs first, then the listener is told.
                super.onError(e);
                if (progressListener != null) {
                    progressListener.onError(e);
                }
            }
        });
    }

    public interface ImportProgressListener extends ErrorCallback {
        public void onProgress(int added);
    }

}
