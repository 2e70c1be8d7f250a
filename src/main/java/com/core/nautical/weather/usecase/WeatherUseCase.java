/*
 * Fetches weather for a location through WeatherRepository, cached or fresh, and maps the
 * Weatherdata to a WeatherUI with the caller's function. The result reaches the caller's
 * subscriber on the observe scheduler, and the Subscription is kept in the inherited subscription
 * field.
 */
package com.core.nautical.weather.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.weather.repository.WeatherRepository;

import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class WeatherUseCase extends BaseRxPresenter {

    WeatherRepository repository;

    public WeatherUseCase(TaskExecutor taskExecutor, SchedulerProvider observeScheduler, WeatherRepository repository) {
        super(taskExecutor, observeScheduler);
        this.repository = repository;
    }

    public void loadWeather(GeoPoint location, final Func1<Weatherdata, WeatherUI> mapFunction, Subscriber<WeatherUI> callback) {
        // The repository call starts on the executor wrapped by Schedulers.from, results are
        // handed over on observeScheduler.scheduler(), and each call replaces the value held in
        // subscription.
        subscription = repository.fetchWeather(location)
                .map(mapFunction)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(callback);
    }
}
