/*
 * Holds a single mps wind speed, filled and written by AreaMaxWindSpeed$$TypeAdapter.
 */
package com.core.nautical.weather.model.rest;

public class AreaMaxWindSpeed {
    double mps;

    public double getMps() {
        return mps;
    }

    public void setMps(Double mps) {
        this.mps = mps;
    }
}
