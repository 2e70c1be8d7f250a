/*
 * Runs a reverse-geocode lookup for a location, maps the response to an AddressUI with the
 * caller's function and delivers the result to the caller's subscriber on the observe scheduler.
 * The Subscription is kept in the inherited subscription field.
 */
package com.core.nautical.weather.usecase;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.revgeo.geocoder.CachedRevGeocoder;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.ui.AddressUI;

import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AddressUseCase extends BaseRxPresenter {

    private CachedRevGeocoder revGeoApi;

    public AddressUseCase(TaskExecutor taskExecutor, SchedulerProvider observeScheduler, CachedRevGeocoder revGeoApi) {
        super(taskExecutor, observeScheduler);
        this.revGeoApi = revGeoApi;
    }

    public void loadAddress(GeoPoint location, final Func1<RevGeocodeResponse, AddressUI> mapFunction, Subscriber<AddressUI> callback) {

        // Schedulers.from wraps the inherited subscribeScheduler executor so the subscription
        // starts there; each call replaces the value held in subscription.
        subscription = revGeoApi.getRevGeocode(location)
                .map(mapFunction)
                .subscribeOn(Schedulers.from(subscribeScheduler))
                .observeOn(observeScheduler.scheduler())
                .subscribe(callback);
        }
}
