package com.core.nautical.map.tileversion.model;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Pairs the parsed tile layer URLs with the raw JSON they came with.
 */
public class TileVersionResponse {
    private final TileLayerUrls layers;
    private final JsonNode node;


    /**
     * Both fields are final and set only here; either may be null if passed as null.
     */
    public TileVersionResponse(TileLayerUrls urls, JsonNode node) {
        this.layers = urls;
        this.node = node;
    }

    public TileLayerUrls getLayers() {
        return layers;
    }

    public JsonNode getNode() {
        return node;
    }
}
