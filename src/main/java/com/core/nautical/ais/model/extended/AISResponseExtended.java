/*
 * Holds one response: a type string and a list of FeaturesExtended, each stored and returned as
 * the same reference.
 */
package com.core.nautical.ais.model.extended;

import java.util.List;

public class AISResponseExtended {

    private List<FeaturesExtended> features;
    private String type;

    public void setFeatures(List<FeaturesExtended> features) {
        this.features = features;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FeaturesExtended> getFeatures() {
        return features;
    }

    public String getType() {
        return type;
    }
}
