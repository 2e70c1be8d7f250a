/*
 * Holds one wind gust value: a nullable Double in mps and a string id, both optional.
 */
package com.core.nautical.weather.model.rest;

public class WindGust {
    Double mps;
    String id;

    public Double getMps() {
        return mps;
    }

    public void setMps(Double mps) {
        this.mps = mps;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
