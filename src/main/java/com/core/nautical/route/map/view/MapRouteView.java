/*
 * Display callbacks the map presenter uses for loaded routes and completed saves.
 */
package com.core.nautical.route.map.view;

import com.core.nautical.route.map.model.RouteModel;

public interface MapRouteView
{
    void showRoute(RouteModel routeModel);

    void showSaveComplete();
}
