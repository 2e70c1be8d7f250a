/*
 * Binds ITileVersion to the RetrofitService base class. Its init hook sets the base URL from the
 * tile_version_host string resource.
 */
package com.core.nautical.map.tileversion.rest;

import com.core.nautical.R;
import com.core.nautical.network.RetrofitService;

public class TileVersionRestClient extends RetrofitService<ITileVersion> {

    public TileVersionRestClient() {
        super(ITileVersion.class);

    }

    @Override
    protected void init() {
        baseUrl = getString2(R.string.tile_version_host);
    }
}
