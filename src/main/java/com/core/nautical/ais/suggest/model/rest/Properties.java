package com.core.nautical.ais.suggest.model.rest;

/**
 * What a search shows of a ship: names, MMSI, type, size from the AIS antenna offsets, last position.
 */
public class Properties {

    private int mmsi;
    private String name;
    private String callSign;
    private String shipType;
    private int dimensionToBow;
    private int dimensionToStern;
    private double lat;
    private double lon;

    public int getMmsi() {
        return mmsi;
    }

    public String getName() {
        return name;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getShipType() {
        return shipType;
    }

    public int getDimensionToBow() {
        return dimensionToBow;
    }

    public int getDimensionToStern() {
        return dimensionToStern;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
