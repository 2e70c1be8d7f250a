/*
 * Exposes a RouteNavigationController to whatever implements this component.
 */
package com.core.nautical.activity;

import com.core.nautical.controller.RouteNavigationController;

public interface ActivityComponent {

    RouteNavigationController getRouteNavigationController();
}
