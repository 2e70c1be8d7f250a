/*
 * Retrofit interface with one GET call that asks the tileversion endpoint for JSON and emits it as
 * TileLayerUrls.
 */
package com.core.nautical.map.tileversion.rest;

import com.core.nautical.map.tileversion.model.TileLayerUrls;

import retrofit2.http.GET;

import rx.Observable;

public interface ITileVersion {
    @GET("tileversion?format=json")
    Observable<TileLayerUrls> getTileVersion();
}
