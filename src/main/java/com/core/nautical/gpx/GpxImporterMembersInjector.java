/*
 * Dagger members injector for GpxImporter, holding providers for the parse use case and the quota
 * provider. injectFields takes a value from each provider on every call and writes it into the
 * importer's package-private fields. A null instance is rejected with a NullPointerException, and
 * the constructor's asserts run only when assertions are enabled.
 */
package com.core.nautical.gpx;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.gpx.usecase.ParseGpxUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GpxImporterMembersInjector implements MembersInjector<GpxImporter> {
    private final Provider<ParseGpxUseCase> gpxLoader;
    private final Provider<CloudLimits> quotaProvider;

    public GpxImporterMembersInjector(
            Provider<ParseGpxUseCase> gpxLoader, Provider<CloudLimits> quotaProvider) {
        assert gpxLoader != null;
        this.gpxLoader = gpxLoader;
        assert quotaProvider != null;
        this.quotaProvider = quotaProvider;
    }

    @Override
    public void injectMembers(GpxImporter instance) {
        injectFields(instance);
    }

    public static MembersInjector<GpxImporter> create(
            Provider<ParseGpxUseCase> gpxLoader, Provider<CloudLimits> quotaProvider) {
        return new GpxImporterMembersInjector(gpxLoader, quotaProvider);
    }

    public void injectFields(GpxImporter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.gpxLoader = gpxLoader.get();
        instance.quotaProvider = quotaProvider.get();
    }
}
