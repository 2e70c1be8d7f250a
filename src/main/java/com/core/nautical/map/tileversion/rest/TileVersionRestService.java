/*
 * Thin wrapper that gets the ITileVersion service from the injected client and returns its tile
 * version request as an Observable. It adds no scheduling or error handling of its own.
 */
package com.core.nautical.map.tileversion.rest;

import com.core.nautical.map.tileversion.model.TileLayerUrls;

import rx.Observable;

public class TileVersionRestService {
    // injected dependency
    private TileVersionRestClient client;

    public TileVersionRestService(TileVersionRestClient _client) {
        this.client = _client;
    }

    public Observable<TileLayerUrls> fetchTileVersion() {
        return client.getService().getTileVersion();
    }
}
