/*
 * Draws plotter traces and layers on a MyvrMapView by turning each request into a JSON command and
 * running it on every composite of the map. Coordinates from PlotterTraceCoord or LatLng lists are
 * copied into RouteWaypoint objects, longitude first, and passed to drawRouteTrace. drawRouteTrace
 * wraps a route-points query in an executeOnLayer command for layer 5. loadTraceInBackground runs
 * the same drawing inside an RxJava Observable and keeps one Subscription in a field; each new
 * load cancels the previous one, and unsubscribe cancels it on request.
 */
package com.core.nautical.plotter;

import com.core.nautical.plotter.create.model.PlotterTraceCoord;
import com.selvimex.core.android.map.myvr.IconCommands;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.MyvrUtilities;
import com.selvimex.core.android.map.myvr.PointsCommands;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.google.android.gms.maps.model.LatLng;
import com.core.nautical.map.myvr.MyvrIconRequests;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlotterMapController {
    /**
     * Holds only the most recent background load; loadTraceInBackground replaces it, and
     * unsubscribe cancels it.
     */
    private Subscription subscription;

    /**
     * An empty list still sends a route-points command, built from an empty waypoint list.
     */
    public void showTrace(MyvrMapView map, List<PlotterTraceCoord> coords) {
        List<RouteWaypoint> wpts = new ArrayList<RouteWaypoint>();
        for (int i = 0; i < coords.size(); i++) {
            // RouteWaypoint takes longitude before latitude, so a coordinate at latitude 45,
            // longitude 12 becomes RouteWaypoint(12, 45).
            wpts.add(new RouteWaypoint(coords.get(i).getLongitude(), coords.get(i).getLatitude()));
        }
        drawRouteTrace(map, wpts);
    }

    /**
     * Same conversion as showTrace, but it reads the public longitude and latitude fields of
     * LatLng; within this class only loadTraceInBackground calls it.
     */
    private void showLatLngTrace(MyvrMapView map, List<LatLng> coords) {
        List<RouteWaypoint> wpts = new ArrayList<RouteWaypoint>();
        for (int i = 0; i < coords.size(); i++) {
            wpts.add(new RouteWaypoint(coords.get(i).longitude, coords.get(i).latitude));
        }
        drawRouteTrace(map, wpts);
    }

    public void loadTraceInBackground(final MyvrMapView map, final List<LatLng> coords, Subscriber<Void> subscriber) {
        // Cancels a load that is still running, so the previous subscriber stops getting events
        // and the field tracks only this new load.
        unsubscribe();
        // Draws the trace on the io scheduler and reports back on the main thread.
        subscription = Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object subscriber) {
                // The raw OnSubscribe receives an untyped argument, so it is cast back to a
                // Subscriber before the drawing runs.
                subscribeTrace((Subscriber<? super Void>) subscriber);
            }

            public void subscribeTrace(Subscriber<? super Void> subscriber) {
                // No onNext is emitted, which matches the Void type; onCompleted follows the
                // drawing, and an exception thrown while drawing goes to the subscriber's onError
                // instead.
                showLatLngTrace(map, coords);
                subscriber.onCompleted();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The two corners are passed to the request builder unchanged, southwest first, and the result
     * is sent to every composite.
     */
    public void zoomToBounds(MyvrMapView map, LatLng southwest, LatLng northeast) {
        map.executeOnAllComposites(MyvrIconRequests.buildPlotterIconsRequest(southwest, northeast));
    }

    private void drawRouteTrace(MyvrMapView map, List<RouteWaypoint> waypoints) {
        // The points holder is built with the value 210, the same value addPlotterLayer uses, and
        // its query goes to layer 5 through addLayer.
        addLayer(map, new Object[]{PointsCommands.buildRoutePointsHolder(waypoints, 210).getExecuteOnLayer().getQuery()});
    }

    /**
     * The points command built with 210 is sent first, then the command that removes icons tagged
     * PoiGroupPlotter.
     */
    public void showPlotterLayers(MyvrMapView map) {
        addPlotterLayer(map);
        addPoiGroupLayer(map);
    }

    private void addPoiGroupLayer(MyvrMapView map) {
        map.executeOnAllComposites(IconCommands.removeIconsCommand("PoiGroupPlotter"));
    }

    private void addPlotterLayer(MyvrMapView map) {
        addLayer(map, new Object[]{PointsCommands.buildClearPointsMapLiteral(210)});
    }

    private void addLayer(MyvrMapView map, Object... query) {
        // Every layer command in this class goes to layer id 5; addLayerWithId is reached only
        // through this method.
        addLayerWithId(map, 5, query);
    }

    private void addLayerWithId(MyvrMapView map, final int layerId, final Object... query) {
        // Serializes a map shaped like {"executeOnLayer": {"id": layerId, "query": query}}, where
        // query is the varargs array. For example, one points query gives an array of one element.
        // The maps are anonymous HashMap subclasses filled in initializer blocks.
        map.executeOnAllComposites(MyvrUtilities.toJson((Object) new HashMap<String, Object>() {
            {
                put("executeOnLayer", new HashMap<String, Object>() {{
                    put("id", layerId);
                    put("query", query);
                }});
            }
        }));
    }

    public void unsubscribe() {
        // The null check covers the case where no load has started yet, and the isUnsubscribed
        // check makes repeated calls do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
