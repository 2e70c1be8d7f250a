/*
 * Sets the presenter's writer field from a provider as a Dagger members injector. injectMembers
 * casts its untyped argument and hands it to injectFields, which throws on a null instance. The
 * provider is asked again on every injection.
 */
package com.core.nautical.gpx.export.exporter;

import com.core.nautical.gpx.interactor.GpxExportInteractor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GpxExportPresenterInjector implements MembersInjector {

    private final Provider<GpxExportInteractor> provider;


    @Override
    public void injectMembers(Object instance) {
        this.injectFields((GpxExportPresenter) instance);
    }

    public GpxExportPresenterInjector(Provider<GpxExportInteractor> provider) {
        // The check runs only when assertions are enabled; otherwise a null provider fails later,
        // in injectFields.
        assert provider != null;

        this.provider = provider;
    }


    public static MembersInjector<GpxExportPresenter> create(Provider<GpxExportInteractor> provider) {
        return new GpxExportPresenterInjector(provider);
    }


    public void injectFields(GpxExportPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.writer = this.provider.get();
        }
    }
}
