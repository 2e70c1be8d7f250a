/*
 * Fills a WeatherPresenter's three package-private fields, weatherUseCase, revGeoUseCase and
 * transformer, from the matching providers. Those fields are package-private, so this class must
 * sit in the presenter's package to write them. Each injectMembers call asks every provider again,
 * so whether presenters share a use case depends on those providers.
 */
package com.core.nautical.weather.presenter;

import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer;
import com.core.nautical.weather.usecase.AddressUseCase;
import com.core.nautical.weather.usecase.WeatherUseCase;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class WeatherPresenterMembersInjector implements MembersInjector<WeatherPresenter> {
    private final Provider<WeatherUseCase> weatherUseCaseProvider;
    private final Provider<AddressUseCase> revGeoUseCaseProvider;
    private final Provider<WeatherDataTransformer> transformerProvider;

    public WeatherPresenterMembersInjector(
            Provider<WeatherUseCase> weatherUseCaseProvider,
            Provider<AddressUseCase> revGeoUseCaseProvider,
            Provider<WeatherDataTransformer> transformerProvider) {
        assert weatherUseCaseProvider != null;
        this.weatherUseCaseProvider = weatherUseCaseProvider;
        assert revGeoUseCaseProvider != null;
        this.revGeoUseCaseProvider = revGeoUseCaseProvider;
        assert transformerProvider != null;
        this.transformerProvider = transformerProvider;
    }

    public static MembersInjector<WeatherPresenter> create(
            Provider<WeatherUseCase> weatherUseCaseProvider,
            Provider<AddressUseCase> revGeoUseCaseProvider,
            Provider<WeatherDataTransformer> transformerProvider) {
        return new WeatherPresenterMembersInjector(
                weatherUseCaseProvider, revGeoUseCaseProvider, transformerProvider);
    }

    @Override
    public void injectMembers(WeatherPresenter instance) {
        // A null instance is rejected before any provider is queried, so a failed call invokes no
        // provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Providers are called in this sequence, so if one throws, the fields after it stay unset.
        instance.weatherUseCase = weatherUseCaseProvider.get();
        instance.revGeoUseCase = revGeoUseCaseProvider.get();
        instance.transformer = transformerProvider.get();
    }
}
