/*
 * Carries the detailed record of one vessel: identifiers, dimensions, motion and voyage text.
 * Setters store values as given, while several getters reshape them on the way out. Empty or null
 * text becomes a placeholder, and the draught is scaled down by ten. A value written through a
 * setter therefore may not read back the same, and callers must not use getter output to tell a
 * missing value from a real one.
 */
package com.core.nautical.ais.model.extended;

import org.apache.commons.lang3.StringUtils;

public class PropertiesExtended {

    /**
     * Returned by the text getters whenever StringUtils.isEmpty reports true for the stored value.
     */
    public static final String DEFAULT_CHAR = "—";
    /**
     * Used only by getName, so a missing name reads as Unknown while other missing text reads as
     * DEFAULT_CHAR.
     */
    public static final String DEFAULT_NAME = "Unknown";

    private int gid;
    private int mmsi;
    private int heading;
    private int dimensionToPort;
    private String destination;
    /**
     * Returned raw by getSog, with no scaling, unlike draught.
     */
    private double sog;
    private int dimensionToStern;
    private int imo;
    private String source;
    private int dimensionToBow;
    private int shipTypeCode;
    private String callSign;
    private String eta;
    /**
     * Holds the raw value; only getDraught applies the division.
     */
    private double draught;
    private String name;
    private String shipType;
    private double cog;
    private int navStatusCode;
    /**
     * getTime returns this raw, so it can be null or empty, unlike the placeholder getters.
     */
    private String time;
    private int dimensionToStarboard;
    private String navStatus;

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setMmsi(int mmsi) {
        this.mmsi = mmsi;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public void setDimensionToPort(int dimensionToPort) {
        this.dimensionToPort = dimensionToPort;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setSog(double sog) {
        this.sog = sog;
    }

    public void setDimensionToStern(int dimensionToStern) {
        this.dimensionToStern = dimensionToStern;
    }

    public void setImo(int imo) {
        this.imo = imo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDimensionToBow(int dimensionToBow) {
        this.dimensionToBow = dimensionToBow;
    }

    public void setShipTypeCode(int shipTypeCode) {
        this.shipTypeCode = shipTypeCode;
    }

    public void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public void setEta(String eta) {
        this.eta = eta;
    }

    public void setDraught(double draught) {
        this.draught = draught;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShipType(String shipType) {
        this.shipType = shipType;
    }

    public void setCog(double cog) {
        this.cog = cog;
    }

    public void setNavStatusCode(int navStatusCode) {
        this.navStatusCode = navStatusCode;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDimensionToStarboard(int dimensionToStarboard) {
        this.dimensionToStarboard = dimensionToStarboard;
    }

    public int getGid() {
        return gid;
    }

    public int getMmsi() {
        return mmsi;
    }

    public int getHeading() {
        return heading;
    }

    public int getDimensionToPort() {
        return dimensionToPort;
    }

    public String getDestination() {
        // StringUtils.isEmpty is true for null and "" only, so a whitespace-only destination is
        // returned as is.
        return StringUtils.isEmpty(destination) ? DEFAULT_CHAR : destination;
    }

    public double getSog() {
        return sog;
    }

    public int getDimensionToStern() {
        return dimensionToStern;
    }

    public int getImo() {
        return imo;
    }

    /**
     * No placeholder here: a missing source comes back as null or "".
     */
    public String getSource() {
        return source;
    }

    public int getDimensionToBow() {
        return dimensionToBow;
    }

    public int getShipTypeCode() {
        return shipTypeCode;
    }

    public String getCallSign() {
        return StringUtils.isEmpty(callSign) ? DEFAULT_CHAR : callSign;
    }

    public String getEta() {
        return StringUtils.isEmpty(eta) ? DEFAULT_CHAR : eta;
    }

    // The raw draught value is stored in tenths
    public double getDraught() {
        // Example: a stored 52 reads back as 5.2; writing 5.2 through setDraught and reading again
        // gives 0.52.
        return draught / 10.0d;
    }

    public String getName() {
        // Same empty check as the other text getters, but with DEFAULT_NAME instead of
        // DEFAULT_CHAR.
        return StringUtils.isEmpty(name) ? DEFAULT_NAME : name;
    }

    public String getShipType() {
        return StringUtils.isEmpty(shipType) ? DEFAULT_CHAR : shipType;
    }

    public double getCog() {
        return cog;
    }

    public int getNavStatusCode() {
        return navStatusCode;
    }

    public String getTime() {
        return time;
    }

    public int getDimensionToStarboard() {
        return dimensionToStarboard;
    }

    public String getNavStatus() {
        // Like the other text getters: null or "" gives DEFAULT_CHAR, while a whitespace-only
        // value passes through unchanged.
        return StringUtils.isEmpty(navStatus) ? DEFAULT_CHAR : navStatus;
    }

    public void setNavStatus(String navStatus) {
        this.navStatus = navStatus;
    }
}
