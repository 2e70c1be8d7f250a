/*
 * Screen callbacks for showing a route, an empty state, messages, errors, the end of progress and
 * save results.
 */
package com.core.nautical.route.waypoint.ui;

import com.core.nautical.route.model.Route;

public interface RouteEditorView {

    void showRoute(Route route);

    void showEmptyState();

    void showMessage(String message);

    void hideProgress();

    void openRoute(String routeId);

    void showError();

    void onRouteSaved();
}
