package com.core.nautical.map.tileversion.rest;

import com.core.nautical.AppResources;
import com.core.nautical.network.RetrofitService;

public class TileVersionRestClient extends RetrofitService<ITileVersion> {

    public TileVersionRestClient() {
        super(ITileVersion.class);

    }

    @Override
    protected void init() {
        // The base URL is read from a string resource whenever init runs.
        baseUrl = getString2(AppResources.StringResources.tile_version_host);
    }
}
