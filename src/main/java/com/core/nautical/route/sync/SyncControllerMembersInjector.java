/*
 * Dagger members injector that copies one value from each of six providers into SyncController's
 * package-private collaborator fields; create builds it, and injectMembers fills one controller
 * per call.
 */
package com.core.nautical.route.sync;

import com.core.nautical.plotter.load.DetailsLoader;
import com.core.nautical.plotter.load.TraceListLoader;
import com.core.nautical.poi.sync.PoiRemoteSync;
import com.core.nautical.poi.sync.PoiStore;

import javax.inject.Provider;

public final class SyncControllerMembersInjector implements dagger.MembersInjector<SyncController> {
    private final Provider<RouteDataLoader> routeStoreProvider;
    private final Provider<RouteSyncer> routeRemoteProvider;
    private final Provider<TraceListLoader> plotterStoreProvider;
    private final Provider<PoiStore> poiStoreProvider;
    private final Provider<PoiRemoteSync> poiRemoteProvider;
    private final Provider<DetailsLoader> plotterRemoteProvider;

    public SyncControllerMembersInjector(Provider<RouteDataLoader> routeStoreProvider, Provider<RouteSyncer> routeRemoteProvider, Provider<TraceListLoader> plotterStoreProvider, Provider<PoiStore> poiStoreProvider, Provider<PoiRemoteSync> poiRemoteProvider, Provider<DetailsLoader> plotterRemoteProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, inside injectMembers.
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
        // A null target is rejected with an explicit NullPointerException before any provider is
        // asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each field gets whatever its provider's get returns, so whether controllers share a
        // loader or syncer depends on how that provider is scoped.
        instance.routeStore = routeStoreProvider.get();
        instance.routeRemote = routeRemoteProvider.get();
        instance.plotterStore = plotterStoreProvider.get();
        instance.poiStore = poiStoreProvider.get();
        instance.poiRemote = poiRemoteProvider.get();
        instance.plotterRemote = plotterRemoteProvider.get();
    }

    /**
     * Static factory equal to the constructor, taking the same six providers in the same order.
     */
    public static dagger.MembersInjector<SyncController> create(Provider<RouteDataLoader> routeStore, Provider<RouteSyncer> routeRemote, Provider<TraceListLoader> plotterStore, Provider<PoiStore> poiStore, Provider<PoiRemoteSync> poiRemote, Provider<DetailsLoader> plotterRemote) {
        return new SyncControllerMembersInjector(routeStore, routeRemote, plotterStore, poiStore, poiRemote, plotterRemote);
    }
}
