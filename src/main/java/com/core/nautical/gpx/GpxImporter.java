/*
 * Runs a whole GPX import and reports progress and results to a GpxImportView. importGpx injects
 * its dependencies, announces the start, and wires the route and plotter savers. It then parses
 * the uri, and GpxRouteMapper turns the parsed content into a RouteTraceBundle. Routes and traces
 * are saved in parallel and share one GpxImportCallback, which calls onComplete only after both
 * sides report. Parse errors and save errors are each turned into a user-facing message for
 * onFailure.
 */
package com.core.nautical.gpx;

import android.content.Context;
import android.net.Uri;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.account.CloudLimits;
import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.gpx.error.EmptyGpxException;
import com.core.nautical.gpx.error.GpxException;
import com.core.nautical.gpx.error.GpxTooLargeException;
import com.core.nautical.gpx.error.WaypointImportException;
import com.core.nautical.gpx.GpxRouteSaver.ImportProgressListener;
import com.core.nautical.gpx.GpxPlotterSaver.PlotterSaveListener;
import com.core.nautical.gpx.model.GpxContent;
import com.core.nautical.gpx.model.GpxTrace;
import com.core.nautical.gpx.model.RouteTraceBundle;
import com.core.nautical.gpx.usecase.ParseGpxUseCase;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.plotter.create.model.transformer.PlotterTraceTransformerRealm;
import com.core.nautical.poi.exception.PoiLimitException;
import com.core.nautical.route.di.RouteComponent;
import com.core.nautical.route.error.TooManyPlottersException;
import com.core.nautical.route.error.TooManyRoutesException;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a GPX file, parses it, and then saves the routes and plotter traces it contains.
 */
public class GpxImporter {

    public static final String TAG = "com.core.nautical.gpx.b";
    /**
     * Package-private so injection can fill it; the injection also sets quotaProvider, which the
     * error messages read limits from.
     */
    ParseGpxUseCase gpxLoader;
    CloudLimits quotaProvider;
    private GpxRouteSaver routeSaver = new GpxRouteSaver();
    private GpxPlotterSaver plotterSaver = new GpxPlotterSaver();

    public void importGpx(final Context context, Uri uri, RouteComponent component, final GpxImportView view) {
        // Injection runs on every call and must come before the gpxLoader use below, since that
        // field is null until then.
        NauticalCoreApplication.getInstance().getAppComponent().inject(this);

        view.onStart();
        // Both savers are wired before parsing because importBundle uses them as soon as a bundle
        // arrives.
        routeSaver.accept(component);
        plotterSaver.registerWith(NauticalCoreApplication.getInstance().getPlotterComponent());

        gpxLoader.parseGpx(context,
                uri,
                new GpxRouteMapper(),
                new LoggingSubscriber<RouteTraceBundle>(TAG) {
                    @Override
                    public void onNext(RouteTraceBundle bundle) {
                        importBundle(bundle);
                    }

                    public void importBundle(RouteTraceBundle bundle) {
                        // A fresh callback per bundle keeps one import's flags and counts apart
                        // from any other.
                        GpxImportCallback callback = new GpxImportCallback(view);
                        routeSaver.importRoutes(
                                bundle.getRoutes(),
                                bundle.getRouteDetails(),
                                callback);
                        // The trace save starts right after the route import without waiting for
                        // it; the shared callback decides when both are done.
                        plotterSaver.savePlotterTraces(bundle.getTraces(), callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String message;
                        // GpxException is checked first because it already carries the localized
                        // validation message. The other known import failures map to fixed
                        // strings, and anything else, such as an IOException while reading, gets
                        // the generic parse-failed text.
                        if (e instanceof GpxException) message = e.getMessage();
                        else if (e instanceof GpxTooLargeException)
                            message = context.getString(R.string.gpx_invalid_file_too_big);
                        else if (e instanceof EmptyGpxException)
                            message = context.getString(R.string.gpx_error_file_empty);
                        else if (e instanceof WaypointImportException)
                            message = context.getString(R.string.gpx_import_poi_error);
                        else
                            message = context.getString(R.string.gpx_parse_failed);

                        view.onFailure(message);
                    }
                }
        );
    }

    /**
     * Route details come from the same input routes as the routes themselves. Each track becomes
     * one GpxTrace and then one PlotterTraceRealm.
     */
    private class GpxRouteMapper implements Func1<GpxContent, RouteTraceBundle> {
        @Override
        public RouteTraceBundle call(GpxContent gpx) {
            return mapToResult(gpx);
        }

        public RouteTraceBundle mapToResult(GpxContent gpx) {
            NauticalRouteConverter routeTransformer = new NauticalRouteConverter();
            List<INauticalRoute> convertedRoutes = routeTransformer.toRoutes(gpx.getRoutes());
            List<INauticalRouteDetail> details = routeTransformer.toRouteDetails(gpx.getRoutes());

            GpxTrackConverter plotterTransformer = new GpxTrackConverter();
            List<GpxTrace> convertedTraces = plotterTransformer.convertTracks(gpx.getTracks());

            PlotterTraceTransformerRealm realmTransformer = new PlotterTraceTransformerRealm();
            List<PlotterTraceRealm> realmTraces = new ArrayList<>();
            for (GpxTrace trace : convertedTraces) {
                PlotterTraceRealm realmTrace = realmTransformer.createPlotterTrace(trace);
                realmTraces.add(realmTrace);
            }

            return new RouteTraceBundle(convertedRoutes, details, realmTraces);
        }
    }

    public interface GpxImportView {
        /**
         * Called before parsing starts, ahead of any onComplete or onFailure.
         */
        void onStart();

        /**
         * @param routesSaved how many routes were successfully persisted
         * @param tracesSaved how many traces were successfully persisted
         */
        void onComplete(int routesSaved, int tracesSaved);

        /**
         * Receives a ready-to-show message for either a parse error or a save error.
         */
        void onFailure(String message);
    }

    /**
     * Calls the provided callbacks when the route and trace persistence is complete.
     */
    private class GpxImportCallback implements PlotterSaveListener, ImportProgressListener {

        private final GpxImportView callbacks;
        /**
         * Each flag is set by the first report from its side, and both must be true before
         * onComplete fires.
         */
        private boolean routeLoaded;
        private boolean tracesLoaded;
        private int routeCount;
        private int traceCount;

        public GpxImportCallback(GpxImportView view) {
            callbacks = view;
        }

        /**
         * complete is the route count from the route saver. For example, 3 routes and 2 traces,
         * reported in either order, give onComplete(3, 2).
         */
        @Override
        public void onProgress(int complete) {
            routeCount = complete;
            routeLoaded = true;
            notifyIfDone();
        }

        @Override
        public void onError(Throwable error) {
            callbacks.onFailure(errorMessage(error));
        }

        @Override
        public void onTraceSaved(int count) {
            traceCount = count;
            tracesLoaded = true;
            notifyIfDone();
        }

        /**
         * Runs on every report, so once both sides are in, any further report calls onComplete
         * again with the latest counts.
         */
        private void notifyIfDone() {
            if (routeLoaded && tracesLoaded) {
                callbacks.onComplete(routeCount, traceCount);
            }
        }

        /**
         * Quota errors are tested in the order routes, plotters, then points of interest, and the
         * matching limit from quotaProvider goes into the message. For example, a route limit of
         * 50 yields the max-routes text with "50". Anything else falls back to the parse-failed
         * text.
         */
        private String errorMessage(Throwable error) {
            Context appContext = NauticalCoreApplication.getInstance().getApplicationContext();
            String message;
            if (TooManyRoutesException.isTooManyRoutes(error)) {
                message = appContext.getString(R.string.gpx_error_max_routes,
                        String.valueOf(quotaProvider.getRouteCountLimit()));
            } else if (TooManyPlottersException.isTooManyPlotters(error)) {
                message = appContext.getString(R.string.gpx_error_max_plotters,
                        String.valueOf(quotaProvider.getPlotterCountLimit()));
            } else if (PoiLimitException.isLimitException(error)) {
                message = appContext.getString(R.string.gpx_error_max_pois,
                        String.valueOf(quotaProvider.getUserPoiCountLimit()));
            } else {
                message = appContext.getString(R.string.gpx_parse_failed);
            }

            return message;
        }
    }
}
