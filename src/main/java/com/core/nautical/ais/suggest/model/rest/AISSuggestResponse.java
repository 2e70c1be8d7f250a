package com.core.nautical.ais.suggest.model.rest;

import java.util.List;

/**
 * A GeoJSON feature collection answering a ship search; Gson fills it by field name.
 */
public class AISSuggestResponse {

    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }
}
