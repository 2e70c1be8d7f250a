package com.core.nautical.ais.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm-persisted top-level AIS reply that holds a list of Features records and a type string, set
 * and read through plain accessors.
 */
public class AISResponse extends RealmObject {

    private RealmList<Features> features;

    private String type;

    public AISResponse() {
    }

    public void setFeatures(RealmList<Features> features) {
        this.features = features;
    }
    public void setType(String type) {
        this.type = type;
    }

    public RealmList<Features> getFeatures() {
        return this.features;
    }

    public String getType() {
        return this.type;
    }
}
