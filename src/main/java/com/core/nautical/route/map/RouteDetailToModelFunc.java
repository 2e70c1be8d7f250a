/*
 * Rx function mapping each INauticalRouteDetail to a RouteModel; a new RouteDetailMapper per call
 * makes coordinate indices restart at 1 each time.
 */
package com.core.nautical.route.map;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.map.model.RouteDetailMapper;
import com.core.nautical.route.map.model.RouteModel;

import rx.functions.Func1;

public class RouteDetailToModelFunc implements Func1<INauticalRouteDetail, RouteModel>
{
    @Override
    public RouteModel call(INauticalRouteDetail timestamp)
    {
        return new RouteDetailMapper().convert(timestamp);
    }
}
