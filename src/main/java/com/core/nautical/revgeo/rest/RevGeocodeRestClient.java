/*
 * Turns a point into a "longitude,latitude" query value and calls the single-argument search on
 * the service's current interface instance.
 */
package com.core.nautical.revgeo.rest;

import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.util.GeoPoint;

import rx.Observable;

public class RevGeocodeRestClient {
    private RevGeocodeService service;

    public RevGeocodeRestClient(RevGeocodeService service){
        this.service = service;
    }

    public Observable<RevGeocodeResponse> searchByPoint(GeoPoint point) {
        IRevGeoCode tmp = service.getService();
        return tmp.search(toPointParam(point));
    }

    private String toPointParam(GeoPoint point){
        // Longitude comes first: latitude 59.9 and longitude 10.7 give "10.7,59.9".
        return point.getLongitude() + "," + point.getLatitude();
    }
}
