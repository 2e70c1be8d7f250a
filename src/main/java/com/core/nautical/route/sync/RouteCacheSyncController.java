/*
 * Migrates stored routes into Realm caches. onCreate loads every route from the repository and
 * gives each one a fresh random UUID. It then writes the coordinates caches, writes the route
 * caches and marks the migration as done in preferences. The UUID pairing made in loadRoutes links
 * each route cache to its coordinates cache, so both writes must use the same list. An
 * SQLException in either read step sets migrationFailed, which skips the route caches and the
 * preference flag.
 */
package com.core.nautical.route.sync;

import android.content.Context;
import android.os.Bundle;

import com.core.nautical.model.NauticalRoute;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.database.RouteRepository;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.selvimex.core.android.controller.ActivityController;

import io.realm.Realm;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RouteCacheSyncController extends ActivityController {

    private NauticalPreferences preferences;
    /**
     * Set by loadRoutes or cacheRouteCoords when the repository throws an SQLException, and
     * checked once at the end of onCreate.
     */
    private boolean migrationFailed;

    public RouteCacheSyncController(Context context, NauticalPreferences preferences) {
        super(context);
        this.preferences = preferences;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final RouteRepository routeRepository = RouteRepository.create(mContext);
        final RouteCacheMapper routeCacheMapper = new RouteCacheMapper();

        // The UUIDs are generated here, so each run of the migration produces new ones.
        final List<RouteWithUuid> routes = loadRoutes(routeRepository);

        cacheRouteCoords(routes, routeRepository, routeCacheMapper);

        // This is only set when every read succeeded, so a failed migration runs again next time.
        if (!migrationFailed) {
            cacheRoutes(routes, routeCacheMapper);
            preferences.setRouteMigration(true);
        }
    }

    private void cacheRoutes(List<RouteWithUuid> routes, RouteCacheMapper routeCacheMapper) {
        List<NauticalRouteCache> routeCaches = routeCacheMapper.toRouteCaches(routes);
        writeRouteCaches(routeCaches);
    }

    private List<RouteWithUuid> loadRoutes(RouteRepository routeRepository) {
        final List<RouteWithUuid> routes = new ArrayList<>();
        // Only getRoutes can throw here, and it throws before any route is added, so on failure
        // the returned list is empty and the later steps see no routes.
        try {
            for (NauticalRoute route : routeRepository.getRoutes()) {
                routes.add(new RouteWithUuid(route, UUID.randomUUID().toString()));
            }
        } catch (SQLException e) {
            migrationFailed = true;
            e.printStackTrace();
        }
        return routes;
    }

    private void writeRouteCaches(List<NauticalRouteCache> routeCaches) {
        // All route caches go into one transaction, and the Realm instance is closed after the
        // commit.
        Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        realm.copyToRealm(routeCaches);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * A single failing waypoint read discards every coords cache, because the write comes after
     * the loop; route caches are then not written either.
     */
    private void cacheRouteCoords(List<RouteWithUuid> routes, RouteRepository routeRepository, RouteCacheMapper routeCacheMapper) {
        try {
            List<NauticalRouteCoordsCache> routeCoordsCaches = new ArrayList<>();
            for (RouteWithUuid route : routes) {
                NauticalRouteCoordsCache cache = routeCacheMapper.toRouteCoordsCache(route, routeRepository.getWaypoints(route.getRoute()));
                routeCoordsCaches.add(cache);
            }
            writeRouteCoordsCaches(routeCoordsCaches);
        } catch (SQLException e) {
            migrationFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * Works like writeRouteCaches: one transaction for the whole list, and the Realm instance is
     * closed after the commit.
     */
    private void writeRouteCoordsCaches(List<NauticalRouteCoordsCache> routeCoordsCaches) {
        Realm realm = RealmProvider.getRealm();
        realm.beginTransaction();
        realm.copyToRealm(routeCoordsCaches);
        realm.commitTransaction();
        realm.close();
    }
}
