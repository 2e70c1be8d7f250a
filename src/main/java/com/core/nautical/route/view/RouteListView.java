/*
 * Callbacks a route list screen implements for routes, a single route, errors, messages, progress
 * and back handling.
 */
package com.core.nautical.route.view;

import com.core.nautical.route.summary.RouteSummary;

import java.util.List;

public interface RouteListView {
    void showRoutes(List<RouteSummary> routes);

    void showError(Throwable error);

    void showMessage(String message);

    void showRoute(RouteSummary data, int position);

    void hideProgress();

    void handleBack();
}
