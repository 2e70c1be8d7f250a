package com.core.nautical.gpx;

import com.core.nautical.gpx.usecase.SyncRoutesUseCase;

/**
 * Sets GpxImporter2.importer from the provider, calling get() once for each injection.
 */
public final class GpxImporterMembersInjector2
        implements   dagger.MembersInjector {
    private final javax.inject.Provider<SyncRoutesUseCase> importerProvider;

    @Override
    public void injectMembers(final Object instance) {
        // An argument that is not a GpxImporter2 fails with a ClassCastException.
        injectFields((GpxImporter2) instance);
    }

    public GpxImporterMembersInjector2(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SyncRoutesUseCase> importerProvider) {
        assert importerProvider != null;
        this.importerProvider = importerProvider;
    }

    public static dagger.MembersInjector<GpxImporter2>
    create(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SyncRoutesUseCase> importerProvider) {
        return new GpxImporterMembersInjector2(importerProvider);
    }

    public void injectFields(GpxImporter2 instance) {
        if (instance == null) {
            throw new java.lang.NullPointerException("Cannot inject members into a null reference");
        }
        instance.importer = importerProvider.get();
    }

}
