/*
 * Turns a snapshot of two sides' routes and route details into a plan. The plan holds keys to
 * delete everywhere, plus, for each side, the routes and details that side should receive.
 */
package com.core.nautical.route.sync.plan;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import java.util.List;
import java.util.Map;

public class RouteSyncPlanner {
    public RouteSyncSnapshot planSync(RouteSyncSnapshot snapshot) {
        RouteMerger merger = new RouteMerger();
        Map<String, INauticalRoute> primaryRoutes = merger.indexRoutes(snapshot.getPrimaryRoutes());
        Map<String, INauticalRouteDetail> primaryDetails = merger.indexRouteDetails(snapshot.getPrimaryDetails());

        Map<String, INauticalRoute> secondaryRoutes = merger.indexRoutes(snapshot.getSecondaryRoutes());
        Map<String, INauticalRouteDetail> secondaryDetails = merger.indexRouteDetails(snapshot.getSecondaryDetails());


        //check if some routes has deleted details
        //Check deleted details
        List<String> deletedKeys = merger.findMissingRouteKeys(primaryRoutes, primaryDetails);
        // Orphan details from both sides are pooled, so a key whose route is missing on either
        // side is removed from all four maps.
        deletedKeys.addAll(merger.findMissingRouteKeys(secondaryRoutes, secondaryDetails));

        merger.removeAll(primaryRoutes, deletedKeys);
        merger.removeAll(primaryDetails, deletedKeys);

        merger.removeAll(secondaryRoutes, deletedKeys);
        merger.removeAll(secondaryDetails, deletedKeys);

        //Check deleted routes
        deletedKeys.addAll(merger.mergeRouteKeys(primaryRoutes, primaryDetails, secondaryRoutes, secondaryDetails));
        // Second removal pass: mergeRouteKeys has added keys whose newest pairing is invalid, or
        // is removed and past retention. deletedKeys may hold a key twice, which removeAll
        // tolerates.
        merger.removeAll(primaryRoutes, deletedKeys);
        merger.removeAll(primaryDetails, deletedKeys);

        merger.removeAll(secondaryRoutes, deletedKeys);
        merger.removeAll(secondaryDetails, deletedKeys);


        //Get modified routes and details
        List<INauticalRoute> modifiedLocalRoutes = merger.selectRoutes(primaryRoutes, secondaryRoutes);
        // Each selection keeps items from the first map that the second lacks or holds with an
        // older timestamp; equal timestamps appear in neither direction.
        List<INauticalRouteDetail> modifiedLocalRouteDetails = merger.selectRouteDetails(primaryDetails, secondaryDetails);

        List<INauticalRoute> modifiedRemoteRoutes = merger.selectRoutes(secondaryRoutes, primaryRoutes);
        List<INauticalRouteDetail> modifiedRemoteRouteDetails = merger.selectRouteDetails(secondaryDetails, primaryDetails);

        // Slots are crossed so each names its receiver: a route at timestamp 5 in primary and 3 in
        // secondary lands only in the result's secondary routes.
        RouteSyncSnapshot mergedResult = new RouteSyncSnapshot(modifiedRemoteRoutes, modifiedLocalRoutes);
        mergedResult.setSecondaryDetails(modifiedLocalRouteDetails);
        mergedResult.setPrimaryDetails(modifiedRemoteRouteDetails);
        mergedResult.setDeletedKeys(deletedKeys);

        return mergedResult;
    }
}
