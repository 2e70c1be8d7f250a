/*
 * Bundles one feature's GeometryExtended, type string and PropertiesExtended. Setters and getters
 * keep the same references, so changing a returned PropertiesExtended changes this feature's
 * properties too.
 */
package com.core.nautical.ais.model.extended;

public class FeaturesExtended {

    private GeometryExtended geometry;
    private String type;
    private PropertiesExtended properties;

    public void setGeometry(GeometryExtended geometry) {
        this.geometry = geometry;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setProperties(PropertiesExtended properties) {
        this.properties = properties;
    }

    public GeometryExtended getGeometry() {
        return geometry;
    }

    public String getType() {
        return type;
    }

    public PropertiesExtended getProperties() {
        return properties;
    }
}
