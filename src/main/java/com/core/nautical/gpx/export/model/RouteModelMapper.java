/*
 * Converts joined routes into GPX route objects and skips removed routes. Each route keeps its
 * name, and its detail's encoded polyline is decoded into route points with latitude and longitude
 * rounded to five decimal places.
 */
package com.core.nautical.gpx.export.model;

import com.core.nautical.gpx.util.NumberRounder;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Rtept;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteModelMapper {

    public List<Rte> mapRoutes(List<RouteWithDetail> route) {
        List<Rte> gpxRoutes = new ArrayList<>(route.size());
        for (int i = 0; i < route.size(); i++) {
            RouteWithDetail item = route.get(i);

            // Removed routes are left out, so the output can be shorter than the input.
            if (!item.getRoute().isRemoved()) {
                gpxRoutes.add(mapRoute(item.getRoute(), item.getDetail()));
            }
        }

        return gpxRoutes;
    }

    public Rte mapRoute(INauticalRoute route, INauticalRouteDetail detail) {
        Rte gpxRoute = new Rte();
        gpxRoute.setName(route.getName());
        // Precondition: the detail is non-null, because mapRoutePoints reads its coordinates
        // directly.
        gpxRoute.setRtept(mapRoutePoints(detail));

        return gpxRoute;
    }

    public List<Rtept> mapRoutePoints(INauticalRouteDetail detail) {
        // PolyUtil.decode reads the Google encoded polyline format and returns the points in path
        // order.
        List<LatLng> lineString = PolyUtil.decode(detail.getCoords());
        List<Rtept> gpxRoutePoints = new ArrayList<>(lineString.size());
        for (int i = 0; i < lineString.size(); i++) {
            Rtept point = new Rtept();
            LatLng lngAndLat = lineString.get(i);
            // Five decimals of a degree is about one metre; for example, 52.3702157 becomes
            // 52.37022.
            point.setLat(NumberRounder.round(lngAndLat.latitude, 5));
            point.setLon(NumberRounder.round(lngAndLat.longitude, 5));

            gpxRoutePoints.add(point);
        }

        return gpxRoutePoints;
    }
}
