/*
 * Walks the decoded coordinate list in order, turning each coordinate into a RoutePoint and asking
 * GeodesicCalculator for the step from the previous coordinate. The route's distance is the sum of
 * those step distances.
 */
package com.core.nautical.route.model;

import com.core.nautical.route.BearingDistance;
import com.core.nautical.route.GeodesicCalculator;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a stored route and its detail into a Route by decoding the encoded polyline of
 * coordinates.
 */
public class RouteMapper {

    /**
     * Created once per mapper and reused for every segment of every route it maps.
     */
    private GeodesicCalculator converter;

    public RouteMapper() {
        converter = new GeodesicCalculator();
    }

    public Route toRoute(INauticalRoute route, INauticalRouteDetail detail) {

        Route route2 = new Route();
        route2.setUuid(route.getUuid());
        route2.setName(route.getName());

        List<RoutePoint> points = new ArrayList<>();
        List<LatLng> listWithCoords = PolyUtil.decode(detail.getCoords());

        float distance = 0;
        // If decoding yields no coordinates, the loop never runs, and the route gets an empty
        // point list and distance 0.
        for(int i=0; i<listWithCoords.size(); i++) {
            LatLng latLng = listWithCoords.get(i);

            RoutePoint point = new RoutePoint();
            point.setLatitude(latLng.latitude);
            point.setLongitude(latLng.longitude);
            // The first point has no predecessor, so both of its distance values are zero.
            if(i == 0) {
                point.setSegmentDistance(0);
                point.setTotalDistance(0);
            } else {
                LatLng prevLatLng = listWithCoords.get(i-1);

                BearingDistance bridgeResult = converter.calculateFromLatLng(prevLatLng, point);

                float currentSegmentDist = bridgeResult.getDistance();
                float currentBearing = bridgeResult.getBearing();

                point.setSegmentDistance(currentSegmentDist);
                point.setTotalDistance(currentBearing);

                // Running total: with segments of 100 and 250, the route distance ends at 350.
                distance += currentSegmentDist;
            }

            points.add(point);
        }
        route2.setPoints(points);
        route2.setDistance(distance);
        return route2;
    }
}
