/*
 * One Realm-persisted AIS feature. It pairs a type string with a Geometry that holds the position
 * and a Properties record of vessel data, whose ship type code and anchored flag ShipCategory
 * reads.
 */
package com.core.nautical.ais.model;

import io.realm.RealmObject;

public class Features extends RealmObject {

    private String type;

    private Geometry geometry;

    private Properties properties;

    public Features() {}

    public Geometry getGeometry() {
        return geometry;
    }


    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }


    public void setType(String type) {
        this.type = type;
    }


    public void setProperties(Properties properties) {
        this.properties = properties;
    }


    public String getType() {
        return type;
    }


    public Properties getProperties() {
        return properties;
    }
}
