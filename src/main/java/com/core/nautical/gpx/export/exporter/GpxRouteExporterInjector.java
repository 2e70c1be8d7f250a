/*
 * Sets the route exporter's interactor field from a provider as a Dagger members injector.
 * injectMembers casts its untyped argument and hands it to injectFields, which throws on a null
 * instance. The provider is asked again on every injection.
 */
package com.core.nautical.gpx.export.exporter;

import com.core.nautical.gpx.interactor.RouteListInteractor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpxRouteExporterInjector implements MembersInjector {

    private final Provider<RouteListInteractor> provider;


    @Override
    public void injectMembers(Object instance) {
        this.injectFields((GpxRouteExporter) instance);
    }

    public GpxRouteExporterInjector(Provider<RouteListInteractor> provider) {
        // The check runs only when assertions are enabled; otherwise a null provider fails later,
        // in injectFields.
        assert provider != null;

        this.provider = provider;
    }


    public static MembersInjector<GpxRouteExporter> create(Provider<RouteListInteractor> provider) {
        return new GpxRouteExporterInjector(provider);
    }


    public void injectFields(GpxRouteExporter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.routeWriter = this.provider.get();
        }
    }
}
