/*
 * Wires a SyncRoutesUseCase into GpxRouteSaver. create() wraps a provider, and injectMembers or
 * injectFields writes the importer field that GpxRouteSaver.importRoutes later calls syncRoutes
 * on.
 */
package com.core.nautical.gpx;

import com.core.nautical.gpx.usecase.SyncRoutesUseCase;

/**
 * Sets GpxRouteSaver.importer from the provider, calling get() once for each injection.
 */
public final class GpxRouteSaverMembersInjector
        implements   dagger.MembersInjector {
    private final javax.inject.Provider<SyncRoutesUseCase> importerProvider;

    @Override
    public void injectMembers(final Object instance) {
        // An argument that is not a GpxRouteSaver fails with a ClassCastException.
        injectFields((GpxRouteSaver) instance);
    }

    public GpxRouteSaverMembersInjector(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SyncRoutesUseCase> importerProvider) {
        // The check runs only with assertions enabled. Otherwise a null provider is stored and
        // fails with a NullPointerException at the first injection.
        assert importerProvider != null;
        this.importerProvider = importerProvider;
    }

    public static dagger.MembersInjector<GpxRouteSaver>
    create(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SyncRoutesUseCase> importerProvider) {
        return new GpxRouteSaverMembersInjector(importerProvider);
    }

    public void injectFields(GpxRouteSaver instance) {
        // A null target is rejected before the provider is asked, so get() is never called for it.
        if (instance == null) {
            throw new java.lang.NullPointerException("Cannot inject members into a null reference");
        }
        instance.importer = importerProvider.get();
    }

}
