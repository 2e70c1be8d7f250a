/*
 * Declares asynchronous Retrofit calls that send an SQL query and an API key to the AIS host and
 * ask for GeoJSON results ordered by name. Each result arrives through the passed Callback rather
 * than as a return value.
 */
package com.core.nautical.ais.rest;

import com.core.nautical.ais.model.AISResponse;
import com.core.nautical.ais.model.extended.AISResponseExtended;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Query;

public interface AISService {
    /**
     * This call caps results at 1000 rows, while the two calls below allow up to 150000.
     */
    @GET(value = "/sql?format=geojson&orderby=name:asc&limit=1000") @Headers(value = "'Content-Encoding: gzip'") void getAisByBboxResponse(@Query(value = "api_key") String apiKey, @Query(value = "sql") String sql, Callback<AISResponse> callback);
    /**
     * The only call that parses into AISResponseExtended instead of AISResponse.
     */
    @GET(value = "/sql?format=geojson&orderby=name:asc&limit=150000") @Headers(value = "'Content-Encoding: gzip'") void getAisByMmsiResponse(@Query(value = "api_key") String apiKey, @Query(value = "sql") String sql, Callback<AISResponseExtended> callback);
    @GET(value = "/sql?format=geojson&orderby=name:asc&limit=150000") @Headers(value = "'Content-Encoding: gzip'") void getAisResponse(@Query(value = "api_key") String apiKey, @Query(value = "sql") String sql, Callback<AISResponse> callback);
}
