/*
 * Checks how RouteSyncPlanner turns a primary (local) and a secondary (remote) snapshot of routes
 * and their details into a plan: which routes each side must receive and which keys get deleted.
 * The helpers build routes with a timestamp and a removed flag, and details carrying a non-empty
 * encoded coordinate string. This lets each test set which side is newer and which routes have no
 * coordinates.
 */
package com.core.nautical.route.sync.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.NauticalRoute;
import com.core.nautical.route.firebase.NauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSyncPlannerTest {

    /**
     * Milliseconds in a day, 24 × 3600 × 1000 = 86,400,000. The long literal keeps multiples such
     * as 8 * DAY in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Read once per test instance, so every timestamp in a test is an offset from the same moment.
     * JUnit builds a new instance for each test method.
     */
    private final long now = System.currentTimeMillis();

    private static INauticalRoute route(String uuid, long timestamp, boolean removed) {
        NauticalRoute route = new NauticalRoute(uuid, uuid, 0);
        route.setTimestamp(timestamp);
        route.setRemoved(removed);
        return route;
    }

    private static INauticalRouteDetail detail(String uuid, long timestamp) {
        NauticalRouteDetail detail = new NauticalRouteDetail();
        detail.setUuid(uuid);
        detail.setCoords("_p~iF~ps|U");
        detail.setTimestamp(timestamp);
        return detail;
    }

    private static List<String> uuids(List<? extends INauticalRoute> routes) {
        List<String> result = new ArrayList<>();
        for (INauticalRoute route : routes) {
            result.add(route.getUuid());
        }
        return result;
    }

    /**
     * Traced case by case: "edited" is 990 ms newer locally, so it lands in the plan's secondary
     * routes. "remote-only" and "recent-removed" exist only remotely and land in the primary
     * routes, the latter even though it was removed two days ago. "old-removed", removed eight
     * days ago, and "no-detail", which has no local detail, are the two deleted keys.
     */
    @Test
    public void newerSideWinsAndOldRemovalsOrRoutesWithoutCoordinatesArePurged() {
        // local (primary): "edited" newer than remote, "old-removed" removed 8 days ago,
        // "no-detail" has no coordinates; remote (secondary): "remote-only", "recent-removed"
        RouteSyncSnapshot snapshot = new RouteSyncSnapshot(
                Arrays.asList(route("edited", now - 10, false), route("old-removed", now - 8 * DAY, true),
                        route("no-detail", now - 10, false)),
                Arrays.asList(route("edited", now - 1000, false), route("remote-only", now - 5, false),
                        route("recent-removed", now - 2 * DAY, true)));
        // "no-detail" gets no primary detail here, and that absence is what puts it among the
        // deleted keys.
        snapshot.setPrimaryDetails(Arrays.asList(detail("edited", now - 10), detail("old-removed", now - 8 * DAY)));
        snapshot.setSecondaryDetails(Arrays.asList(detail("edited", now - 1000), detail("remote-only", now - 5),
                detail("recent-removed", now - 2 * DAY)));

        RouteSyncSnapshot plan = new RouteSyncPlanner().planSync(snapshot);

        // the result's secondary side is what the local store has newer (goes to the cloud), the
        // primary side what the cloud has newer (goes to the local store)
        assertEquals(Arrays.asList("edited"), uuids(plan.getSecondaryRoutes()));
        // The size check together with containsAll pins the primary side to exactly these two
        // routes, in any order.
        assertEquals(2, plan.getPrimaryRoutes().size());
        assertTrue(uuids(plan.getPrimaryRoutes()).containsAll(Arrays.asList("remote-only", "recent-removed")));
        assertTrue(plan.getDeletedKeys().containsAll(Arrays.asList("old-removed", "no-detail")));
        assertEquals(2, plan.getDeletedKeys().size());
    }

    /**
     * With identical timestamps on both sides neither side is newer, so the plan moves no route
     * either way and carries no primary details.
     */
    @Test
    public void equalTimestampsAreSentInNeitherDirection() {
        RouteSyncSnapshot snapshot = new RouteSyncSnapshot(
                Arrays.asList(route("same", now - 10, false)), Arrays.asList(route("same", now - 10, false)));
        snapshot.setPrimaryDetails(Arrays.asList(detail("same", now - 10)));
        snapshot.setSecondaryDetails(Arrays.asList(detail("same", now - 10)));

        RouteSyncSnapshot plan = new RouteSyncPlanner().planSync(snapshot);

        assertTrue(plan.getPrimaryRoutes().isEmpty());
        assertTrue(plan.getSecondaryRoutes().isEmpty());
        assertTrue(plan.getPrimaryDetails().isEmpty());
    }
}
