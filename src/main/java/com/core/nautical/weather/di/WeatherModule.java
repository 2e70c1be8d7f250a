/*
 * Holds the recipes for the weather object graph: a reverse-geocode client and the cached geocoder
 * over it, the weather service and the cached repository over it, and two use cases built on those
 * with a TaskExecutor and a SchedulerProvider. The factory classes in this package call these
 * methods with values taken from their providers. Each method constructs a new object on every
 * call and the module keeps no state, so any sharing across calls comes from the providers.
 */
package com.core.nautical.weather.di;

import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.revgeo.geocoder.CachedRevGeocoder;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.revgeo.rest.RevGeocodeRestClient;
import com.core.nautical.revgeo.rest.RevGeocodeService;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.util.LruCache;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherLocation;
import com.core.nautical.weather.repository.WeatherRepository;
import com.core.nautical.weather.rest.WeatherService;
import com.core.nautical.weather.rest.WeatherServiceFactory;
import com.core.nautical.weather.usecase.AddressUseCase;
import com.core.nautical.weather.usecase.WeatherUseCase;

public class WeatherModule {
    /**
     * These methods are package-private, so only code in com.core.nautical.weather.di, such as the
     * factories here, can call them.
     */
    RevGeocodeRestClient provideRevGeoApi(RevGeocodeService service){
        return new RevGeocodeRestClient(service);
    }

    CachedRevGeocoder provideRevGeoInteractor(RevGeocodeRestClient restClient, LruCache<GeoPoint, RevGeocodeResponse> cache){
        return new CachedRevGeocoder(restClient, cache);
    }
    WeatherService provideWeatherApi(WeatherServiceFactory factory){
        return new WeatherService(factory);
    }

    WeatherRepository provideWeatherRepository(final WeatherService weatherService, final LruCache<WeatherLocation, Weatherdata> cache){
        return new WeatherRepository(weatherService, cache);
    }

    WeatherUseCase provideWeatherUseCase(final TaskExecutor executor, final SchedulerProvider provider, final WeatherRepository repository){
        return new WeatherUseCase(executor, provider, repository);
    }

    AddressUseCase provideAddressUseCase(final TaskExecutor executor, final SchedulerProvider provider, final CachedRevGeocoder geocoder){
        return new AddressUseCase(executor, provider, geocoder);
    }
}
