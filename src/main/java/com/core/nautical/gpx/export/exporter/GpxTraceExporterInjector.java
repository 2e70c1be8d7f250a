package com.core.nautical.gpx.export.exporter;

import com.core.nautical.gpx.interactor.TraceListInteractor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpxTraceExporterInjector implements MembersInjector {

    private final Provider<TraceListInteractor> provider;


    @Override
    public void injectMembers(Object instance) {
        this.injectFields((GpxTraceExporter) instance);
    }

    public GpxTraceExporterInjector(Provider<TraceListInteractor> provider) {
        // The check runs only when assertions are enabled; otherwise a null provider fails later,
        // in injectFields.
        assert provider != null;

        this.provider = provider;
    }


    public static MembersInjector<GpxTraceExporter> create(Provider<TraceListInteractor> provider) {
        return new GpxTraceExporterInjector(provider);
    }


    public void injectFields(GpxTraceExporter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.trackWriter = this.provider.get();
        }
    }
}
