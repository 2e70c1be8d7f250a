package com.core.nautical.revgeo.model;

import java.util.List;

/**
 * The reverse geocoding result: the features found at the position, nearest first. Gson fills the
 * fields by name.
 */
public class GeocodeResult {
    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }
}
