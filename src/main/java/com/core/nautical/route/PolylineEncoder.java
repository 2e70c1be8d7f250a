/*
 * Converts GeoPositions to LatLng in list order and encodes them with the Maps utility PolyUtil
 * into an encoded polyline string.
 */
package com.core.nautical.route;

import com.core.nautical.location.GeoPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class PolylineEncoder {
    public String encode(List<? extends GeoPosition> positions) {
        List<LatLng> points = new ArrayList<>();
        for (GeoPosition position : positions) {
            points.add(new LatLng(position.getLatitude(), position.getLongitude()));
        }
        return PolyUtil.encode(points);
    }
}
