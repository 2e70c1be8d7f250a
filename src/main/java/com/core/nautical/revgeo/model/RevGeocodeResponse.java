/*
 * Holds the geocode result parsed from a reverse-geocoding response and exposes it through a
 * getter and setter.
 */
package com.core.nautical.revgeo.model;

public class RevGeocodeResponse {

    public GeocodeResult getGeocodeResult() {
        return geocodeResult;
    }

    public void setGeocodeResult(GeocodeResult geocodeResult) {
        this.geocodeResult = geocodeResult;
    }

    private GeocodeResult geocodeResult;
}
