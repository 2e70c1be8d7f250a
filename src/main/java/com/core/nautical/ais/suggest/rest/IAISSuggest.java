/*
 * Declares the single Retrofit GET call for suggestions. The caller's SQL travels in the sql
 * parameter, while the URL fixes GeoJSON output, name ordering and a limit of 15 rows.
 */
package com.core.nautical.ais.suggest.rest;

import com.core.nautical.ais.suggest.model.rest.AISSuggestResponse;

import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

import rx.Observable;

public interface IAISSuggest
{

    @GET ("/sql?format=geojson&orderby=name:asc&limit=15")
    @Headers ("'Content-Encoding: gzip'")
    Observable<AISSuggestResponse> getAisBySearchWord(
            @Query ("api_key") String apikey,
            @Query ("sql") String wherePredicate);
}
