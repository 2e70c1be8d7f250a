/*
 * Assembles an AddressUseCase from three providers: a TaskExecutor, a SchedulerProvider and a
 * CachedRevGeocoder. Their current values go to WeatherModule.provideAddressUseCase. Because the
 * module constructs with new, each get() yields a separate use case. The parts inside it may still
 * be shared if their providers are scoped.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.revgeo.geocoder.CachedRevGeocoder;
import com.core.nautical.weather.usecase.AddressUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RevGeoWeatherUseCaseFactory implements Factory<AddressUseCase> {
    private final WeatherModule module;
    /**
     * Supplies the TaskExecutor, passed first to provideAddressUseCase.
     */
    private final Provider<TaskExecutor> schedulerProvider;

    /**
     * Supplies the SchedulerProvider, passed second.
     */
    private final Provider<SchedulerProvider> observerProvider;

    /**
     * Supplies the CachedRevGeocoder, passed third; the use case gets its address lookups from it.
     */
    private final Provider<CachedRevGeocoder> interactorProvider;

    public RevGeoWeatherUseCaseFactory(
            WeatherModule module,
            Provider<TaskExecutor> schedulerProvider,

            Provider<SchedulerProvider> observerProvider,

            Provider<CachedRevGeocoder> interactorProvider) {
        assert module != null;
        this.module = module;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;

        assert observerProvider != null;
        this.observerProvider = observerProvider;

        assert interactorProvider != null;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public AddressUseCase get() {
        return provide();
    }

    public AddressUseCase provide() {
        // Arguments are evaluated left to right, so the executor, the scheduler provider and the
        // geocoder are requested in that order before the module call. If any provider throws, no
        // use case is built.
        return checkNotNull(
                module.provideAddressUseCase(
                        schedulerProvider.get(),
                        observerProvider.get(),
                        interactorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AddressUseCase> create(
            WeatherModule module,
            Provider<TaskExecutor> schedulerProvider,

            Provider<SchedulerProvider> observerProvider,

            Provider<CachedRevGeocoder> interactorProvider) {
        return new RevGeoWeatherUseCaseFactory(module, schedulerProvider, observerProvider, interactorProvider);
    }
}
