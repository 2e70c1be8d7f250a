/*
 * Holds routes, route details and deleted keys for two sides. It carries both the loaded input to
 * RouteSyncPlanner and the plan that planner returns.
 */
package com.core.nautical.route.sync.plan;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.List;

public class RouteSyncSnapshot {
    private List<INauticalRoute> primaryRoutes;
    private List<INauticalRoute> secondaryRoutes;

    private List<INauticalRouteDetail> primaryDetails;
    private List<INauticalRouteDetail> secondaryDetails;

    /**
     * RouteSyncPlanner sets this on its result; the constructor leaves it null.
     */
    private List<String> deletedKeys;

    /**
     * Only routes are set here. Details and deletedKeys stay null until their setters run,
     * although the planner reads both detail lists from its input.
     */
    public RouteSyncSnapshot(List<INauticalRoute> localRoutes, List<INauticalRoute> remoteRoutes) {
        this.primaryRoutes = localRoutes;
        this.secondaryRoutes = remoteRoutes;
    }

    public List<INauticalRoute> getPrimaryRoutes() {
        return primaryRoutes;
    }

    public List<INauticalRoute> getSecondaryRoutes() {
        return secondaryRoutes;
    }

    public List<INauticalRouteDetail> getPrimaryDetails() {
        return primaryDetails;
    }

    public void setPrimaryDetails(List<INauticalRouteDetail> primaryDetails) {
        this.primaryDetails = primaryDetails;
    }

    public List<INauticalRouteDetail> getSecondaryDetails() {
        return secondaryDetails;
    }

    public void setSecondaryDetails(List<INauticalRouteDetail> secondaryDetails) {
        this.secondaryDetails = secondaryDetails;
    }

    public List<String> getDeletedKeys() {
        return deletedKeys;
    }

    public void setDeletedKeys(List<String> deletedKeys) {
        this.deletedKeys = deletedKeys;
    }
}
