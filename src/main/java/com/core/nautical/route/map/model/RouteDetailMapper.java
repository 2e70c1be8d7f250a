/*
 * Builds a RouteModel from a route detail by copying its uuid and decoding its encoded polyline
 * into CoordinateModels, numbered in order by this mapper's own IdGenerator.
 */
package com.core.nautical.route.map.model;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailMapper
{
    private IdGenerator idGenerator = new IdGenerator();

    public RouteModel convert(INauticalRouteDetail data)
    {
        RouteModel detail = new RouteModel();
        detail.setUuid(data.getUuid());

        List<CoordinateModel> coordinates = new ArrayList<>();
        // PolyUtil.decode returns the LatLng points in path order; three points get indices 1, 2,
        // 3, and a second convert on the same mapper continues at 4.
        List<LatLng> mapCoords = PolyUtil.decode(data.getCoords());
        for (LatLng mapCoord : mapCoords)
        {
            CoordinateModel coord = new CoordinateModel();
            coord.setLatitude(mapCoord.latitude);
            coord.setLongitude(mapCoord.longitude);
            coord.setIndex(idGenerator.next());
            coordinates.add(coord);
        }
        detail.setCoordinates(coordinates);
        return detail;
    }


}
