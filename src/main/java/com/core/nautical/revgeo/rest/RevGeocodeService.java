/*
 * Supplies the reverse-geocode interface with its base URL from string resources, using the test
 * URL when developer test mode is on and the live URL otherwise.
 */
package com.core.nautical.revgeo.rest;

import com.core.nautical.R;
import com.core.nautical.network.RetrofitService;

public class RevGeocodeService extends RetrofitService<IRevGeoCode>{
    public RevGeocodeService() {
        super(IRevGeoCode.class);
    }

    @Override
    protected void init() {
        baseUrl = getString2(offlineMode ? R.string.rev_geo_code_url_test : R.string.rev_geo_code_url);

    }
}
