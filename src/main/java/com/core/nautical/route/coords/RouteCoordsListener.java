/*
 * Callback that receives a route model once it has been loaded for a requested route.
 */
package com.core.nautical.route.coords;

import com.core.nautical.route.map.model.RouteModel;

public interface RouteCoordsListener {
    void onCoords(RouteModel model);
}
