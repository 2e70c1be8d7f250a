/*
 * Coordinates a weather lookup for an attached view. fetchWeather shows progress, then starts two
 * loads for the same GeoPoint, one for weather and one for the address. Each load gets a mapper
 * that turns the raw response into a UI model and a subscriber that pushes the result to the view.
 * The use-case and transformer fields are filled from outside after construction, and the view
 * must be attached before fetchWeather.
 */
package com.core.nautical.weather.presenter;

import com.core.nautical.domain.LoggingSubscriber;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.util.GeoPoint;
import com.core.nautical.weather.model.rest.Weatherdata;
import com.core.nautical.weather.model.ui.AddressUI;
import com.core.nautical.weather.model.ui.WeatherUI;
import com.core.nautical.weather.model.ui.transformer.RevGeoCodeDataToAdressUITransformer;
import com.core.nautical.weather.model.ui.transformer.WeatherDataTransformer;
import com.core.nautical.weather.usecase.AddressUseCase;
import com.core.nautical.weather.usecase.WeatherUseCase;
import com.core.nautical.weather.view.WeatherView;

import rx.functions.Func1;

public class WeatherPresenter {

    /**
     * Set by WeatherPresenterMembersInjector after construction; the empty constructor leaves all
     * three null.
     */
    WeatherUseCase weatherUseCase;
    AddressUseCase revGeoUseCase;
    WeatherDataTransformer transformer;

    WeatherView view;

    public WeatherPresenter() {

    }

    public void attachView(WeatherView view) {
        this.view = view;
    }

    /**
     * Stops both lookups and lets go of the view, so no late result reaches a view that is gone.
     */
    public void detachView() {
        weatherUseCase.unsubscribe();
        revGeoUseCase.unsubscribe();
        view = null;
    }

    public void fetchWeather(GeoPoint location) {
        view.showProgress();
        // A new mapper captures this location so the transformer can pair it with the Weatherdata
        // that comes back.
        weatherUseCase.loadWeather(location, new WeatherDataMapper(location), new WeatherSubscriber());
        revGeoUseCase.loadAddress(location, new RevGeoResponseMapper(), new RevGeoSubscriber());
    }

    private class WeatherSubscriber extends LoggingSubscriber<WeatherUI> {

        public WeatherSubscriber() {
            super("WeatherDataSubscriber");
        }

        @Override
        public void onNext(WeatherUI weatherUI) {
            showWeather(weatherUI);
        }

        @Override
        public void onError(Throwable e) {
            // super.onError runs the base handling first; progress is then hidden so the indicator
            // does not stay up after a failed weather load.
            super.onError(e);
            view.hideProgress();
        }

        public void showWeather(WeatherUI weatherUI) {
            view.hideProgress();
            view.showWeather(weatherUI);
        }
    }

    private class RevGeoSubscriber extends LoggingSubscriber<AddressUI> {
        public RevGeoSubscriber() {
            super("RevGeoCodeDataSubscriber");
        }

        @Override
        public void onNext(AddressUI addressUI) {
            showAddress(addressUI);
        }

        public void showAddress(AddressUI addressUI) {
            // Address results leave the progress indicator alone; only the weather subscriber
            // hides it, on both success and error.
            view.showAddress(addressUI);
        }
    }

    private class RevGeoResponseMapper implements Func1<RevGeocodeResponse, AddressUI> {
        @Override
        public AddressUI call(RevGeocodeResponse revGeocodeResponse) {
            return toAddress(revGeocodeResponse);
        }

        public AddressUI toAddress(RevGeocodeResponse revGeocodeResponse) {
            // A new transformer is created for each response, while the weather path reuses the
            // injected one.
            return new RevGeoCodeDataToAdressUITransformer().transform(revGeocodeResponse);
        }
    }

    private class WeatherDataMapper implements Func1<Weatherdata, WeatherUI> {
        private final GeoPoint location;

        public WeatherDataMapper(GeoPoint location) {
            this.location = location;
        }

        @Override
        public WeatherUI call(Weatherdata weatherdata) {
            return toWeatherUi(weatherdata);
        }

        public WeatherUI toWeatherUi(Weatherdata weatherdata) {
            // Passes the location captured when fetchWeather ran, together with the response.
            return transformer.transform(weatherdata, location);
        }

    }
}
