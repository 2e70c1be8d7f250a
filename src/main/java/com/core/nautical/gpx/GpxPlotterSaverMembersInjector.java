/*
 * Dagger members injector that fills GpxPlotterSaver's plotterSaver field from a provider of
 * SavePlotterTracesUseCase. The constructor or create stores the provider; injectMembers casts its
 * argument and delegates to injectFields, which asks the provider for a value on every call.
 */
package com.core.nautical.gpx;

public final class GpxPlotterSaverMembersInjector
        implements   dagger.MembersInjector {
    private final javax.inject.Provider<com.core.nautical.gpx.usecase.SavePlotterTracesUseCase> plotterSaverProvider;

    @Override
    public void injectMembers(final Object instance) {
        injectFields((com.core.nautical.gpx.GpxPlotterSaver) instance);
    }

    public GpxPlotterSaverMembersInjector(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SavePlotterTracesUseCase> plotterSaverProvider) {
        // This null check runs only when JVM assertions are enabled.
        assert plotterSaverProvider != null;
        this.plotterSaverProvider = plotterSaverProvider;
    }

    public static dagger.MembersInjector<com.core.nautical.gpx.GpxPlotterSaver>
    create(
            javax.inject.Provider<com.core.nautical.gpx.usecase.SavePlotterTracesUseCase> plotterSaverProvider) {
        return new GpxPlotterSaverMembersInjector(plotterSaverProvider);
    }

    public void injectFields(com.core.nautical.gpx.GpxPlotterSaver instance) {
        if (instance == null) {
            throw new java.lang.NullPointerException("Cannot inject members into a null reference");
        }
        instance.plotterSaver = plotterSaverProvider.get();
    }

}
