/*
 * Reads stored routes and their waypoints through ORMLite DAOs and tracks the local broadcast
 * receivers registered through it. create builds an instance whose constructor fetches the shared
 * database helper and both DAOs; a SQLException there is saved, and getRoutes and getWaypoints
 * rethrow it instead of querying. close unregisters every receiver registered through this
 * instance and then closes the helper. The public no-argument constructor leaves the context,
 * helper and DAOs null.
 */
package com.core.nautical.route.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.core.nautical.model.NauticalRoute;
import com.core.nautical.model.NauticalRouteWaypoint;
import com.core.nautical.database.NauticalDatabaseHelper;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RouteRepository {
    private static final String TAG = RouteRepository.class.getCanonicalName();
    private OrmLiteSqliteOpenHelper dbHelper;
    private AndroidBaseDaoImpl<NauticalRoute, Integer> routeDao;
    private AndroidBaseDaoImpl<NauticalRouteWaypoint, Integer> waypointDao;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    private Context context;
    /**
     * Set only when DAO lookup fails in initDatabase; once set, each read method throws this same
     * exception object.
     */
    private SQLException daoError;

    public RouteRepository() {
    }

    private RouteRepository(Context context) {
        this.context = context;
        initDatabase();
    }

    public List<NauticalRoute> getRoutes() throws SQLException {
        if (daoError != null) {
            throw daoError;
        }
        return routeDao.query(buildRoutesQuery());
    }

    /**
     * Public so callers can run the same ordered query themselves; a SQLException while preparing
     * it is wrapped in an unchecked RuntimeException.
     */
    public PreparedQuery<NauticalRoute> buildRoutesQuery() {
        try {
            return routeDao.queryBuilder().orderBy("ordering", true).prepare();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * storedInOrder picks the sort direction on position, true for ascending and false for
     * descending, and only waypoints whose nauticalRoute_id equals the given route's id match.
     */
    private PreparedQuery<NauticalRouteWaypoint> buildWaypointsQuery(NauticalRoute nauticalRoute, boolean storedInOrder) {
        try {
            return waypointDao.queryBuilder()
                    .orderBy("position", storedInOrder)
                    .where()
                    .eq("nauticalRoute_id", nauticalRoute.getId())
                    .prepare();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void registerRemoveRouteReceiver(BroadcastReceiver removeRouteReceiver) {
        // Receivers registered here are remembered, so close can unregister them.
        registerReceiver(removeRouteReceiver, "com.core.nautical.db.REMOVE_ROUTE_ACTION");
    }

    public static RouteRepository create(Context context) {
        return new RouteRepository(context);
    }

    public void close() {
        unregisterReceivers();
        dbHelper.close();
    }

    private void initDatabase() {
        try {
            dbHelper = NauticalDatabaseHelper.getHelper(context);
            // The casts expect the helper to hand back AndroidBaseDaoImpl instances; only
            // SQLException is caught here.
            routeDao = (AndroidBaseDaoImpl<NauticalRoute, Integer>) dbHelper.getDao(NauticalRoute.class);
            waypointDao = (AndroidBaseDaoImpl<NauticalRouteWaypoint, Integer>) dbHelper.getDao(NauticalRouteWaypoint.class);
        } catch (SQLException e) {
            // If the first getDao fails, waypointDao is never assigned either; the saved error
            // stops both read methods before they touch a DAO.
            daoError = e;
            e.printStackTrace();
        }
    }

    private void registerReceiver(BroadcastReceiver receiver, String action) {
        IntentFilter filter = new IntentFilter(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        for (BroadcastReceiver receiver : receivers) {
            manager.unregisterReceiver(receiver);
        }
    }

    /**
     * Returns the route's waypoints in ascending position order, or throws the saved DAO error if
     * setup failed.
     */
    public List<NauticalRouteWaypoint> getWaypoints(NauticalRoute nauticalRoute) throws SQLException {
        if (daoError != null) {
            throw daoError;
        }
        PreparedQuery<NauticalRouteWaypoint> query = buildWaypointsQuery(nauticalRoute, true);
        return waypointDao.query(query);
    }
}
