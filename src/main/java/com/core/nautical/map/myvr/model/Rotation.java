/*
 * Holds one rotation value, which Rotation$$JsonObjectMapper reads and writes under the JSON key
 * "value".
 */
package com.core.nautical.map.myvr.model;

public class Rotation {
    private double rotation;

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }
}
