/*
 * Builds a WeatherUseCase by reading a TaskExecutor, a SchedulerProvider and a WeatherRepository
 * from three providers and handing them, in that order, to WeatherModule.provideWeatherUseCase,
 * which constructs a new use case each time. get() and provide() follow the same path, and
 * create() only calls the constructor, so every route applies the same null checks.
 */
package com.core.nautical.weather.di;

import static dagger.internal.Preconditions.checkNotNull;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.weather.repository.WeatherRepository;
import com.core.nautical.weather.usecase.WeatherUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WeatherUseCaseFactory implements Factory<WeatherUseCase> {
    private final WeatherModule module;
    /**
     * Supplies the TaskExecutor, passed as the first module argument.
     */
    private final Provider<TaskExecutor> schedulerProvider;

    /**
     * Supplies the SchedulerProvider, passed second.
     */
    private final Provider<SchedulerProvider> observerProvider;

    /**
     * Supplies the WeatherRepository, passed third.
     */
    private final Provider<WeatherRepository> interactorProvider;

    public WeatherUseCaseFactory(
            WeatherModule module,
            Provider<TaskExecutor> schedulerProvider,

            Provider<SchedulerProvider> observerProvider,

            Provider<WeatherRepository> interactorProvider) {
        // Each assert checks only when assertions are enabled with -ea. Without them a null
        // provider first surfaces as a NullPointerException inside provide().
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
    public WeatherUseCase get() {
        return provide();
    }

    public WeatherUseCase provide() {
        // Calls the module's provideWeatherUseCase. The providers are queried on every call, and a
        // null result throws NullPointerException.
        return checkNotNull(
                module.provideWeatherUseCase(
                        schedulerProvider.get(),
                        observerProvider.get(),
                        interactorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WeatherUseCase> create(
            WeatherModule module,
            Provider<TaskExecutor> schedulerProvider,

            Provider<SchedulerProvider> observerProvider,

            Provider<WeatherRepository> interactorProvider) {
        return new WeatherUseCaseFactory(module, schedulerProvider, observerProvider, interactorProvider);
    }
}
