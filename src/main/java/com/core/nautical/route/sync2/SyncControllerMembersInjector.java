package com.core.nautical.route.sync2;

import com.core.nautical.plotter.load.DetailsLoader;
import com.core.nautical.plotter.load.TraceListLoader;
import com.core.nautical.poi.sync.PoiRemoteSync;
import com.core.nautical.poi.sync.PoiStore;
import com.core.nautical.route.sync3.RouteDataLoader;
import com.core.nautical.route.sync3.RouteSyncer;

import javax.a.a_2;

/**
 * Fills SyncController's six package-private dependency fields from their providers.
 */
public final class SyncControllerMembersInjector implements c.a_2<SyncController> {
    private final a_2<RouteDataLoader> routeStoreProvider;
    private final a_2<RouteSyncer> routeRemoteProvider;
    private final a_2<TraceListLoader> plotterStoreProvider;
    private final a_2<PoiStore> poiStoreProvider;
    private final a_2<PoiRemoteSync> poiRemoteProvider;
    private final a_2<DetailsLoader> plotterRemoteProvider;

    /**
     * The asserts run only when assertions are enabled. Otherwise a null provider is stored and
     * fails later in injectMembers with a NullPointerException.
     */
    public SyncControllerMembersInjector(a_2<RouteDataLoader> routeStoreProvider, a_2<RouteSyncer> routeRemoteProvider, a_2<TraceListLoader> plotterStoreProvider, a_2<PoiStore> poiStoreProvider, a_2<PoiRemoteSync> poiRemoteProvider, a_2<DetailsLoader> plotterRemoteProvider) {
        assert routeStoreProvider != null;
        this.routeStoreProvider = routeStoreProvider;
        assert routeRemoteProvider != null;
        this.routeRemoteProvider = routeRemoteProvider;
        assert plotterStoreProvider != null;
        this.plotterStoreProvider = plotterStoreProvider;
        assert poiStoreProvider != null;
        this.poiStoreProvider = poiStoreProvider;
        assert poiRemoteProvider != null;
        this.poiRemoteProvider = poiRemoteProvider;
        assert plotterRemoteProvider != null;
        this.plotterRemoteProvider = plotterRemoteProvider;
    }

    @Override
    public void injectMembers(SyncController instance) {
        // Rejects a null target explicitly instead of failing on the first field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get is called once per injection, in the order of these assignments.
        instance.routeStore = routeStoreProvider.get();
        instance.routeRemote = routeRemoteProvider.get();
        instance.plotterStore = plotterStoreProvider.get();
        instance.poiStore = poiStoreProvider.get();
        instance.poiRemote = poiRemoteProvider.get();
        instance.plotterRemote = plotterRemoteProvider.get();
    }

    /**
     * Static factory, equivalent to calling the constructor.
     */
    public static c.a_2<SyncController> create(a_2<RouteDataLoader> routeStore, a_2<RouteSyncer> routeRemote, a_2<TraceListLoader> plotterStore, a_2<PoiStore> poiStore, a_2<PoiRemoteSync> poiRemote, a_2<DetailsLoader> plotterRemote) {
        return new SyncControllerMembersInjector(routeStore, routeRemote, plotterStore, poiStore, poiRemote, plotterRemote);
    }
}
