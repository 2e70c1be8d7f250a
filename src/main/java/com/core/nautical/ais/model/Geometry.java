/*
 * Realm-persisted feature geometry: a type string plus a coordinate list whose values are wrapped
 * as RealmDouble objects inside a RealmList.
 */
package com.core.nautical.ais.model;

import com.core.nautical.realm.RealmDouble;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Geometry extends RealmObject {

    /**
     * Each number is a RealmDouble element, so readers unwrap the list item by item.
     */
    private RealmList<RealmDouble> coordinates;

    private String type;

    public Geometry() {
    }

    public void setCoordinates(RealmList<RealmDouble> coordinates) {
        this.coordinates = coordinates;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<RealmDouble> getCoordinates() {
        return this.coordinates;
    }

    public String getType() {
        return this.type;
    }
}
