/*
 * Holds the data of one route point as plain fields and exposes each one through a getter and
 * setter pair. The fields have package access, so the XML adapter in the same package writes them
 * directly and bypasses the setters; code added to a setter would not run during parsing.
 */
package com.core.nautical.gpx.parser.model;

import org.threeten.bp.ZonedDateTime;

/**
 * One route point. Only lon and lat are numbers; every other child is kept as the raw element
 * text, and time is held as ZonedDateTime.
 */
public class Rtept {

    /**
     * Defaults to 0.0 when the lon attribute is missing, which cannot be told apart from a real
     * longitude of zero; lat behaves the same way.
     */
    double lon;

    double lat;

    String ele;

    /**
     * Stays null unless a time element was present and the converter produced a value.
     */
    ZonedDateTime time;

    String magvar;

    String geoidheight;

    String name;

    String cmt;

    String desc;

    String src;

    /**
     * Null when the point has no link child; otherwise it holds what the Link adapter returned.
     */
    Link link;

    String sym;

    String type;

    String fix;

    String sat;

    String hdop;

    String vdop;

    String pdop;

    String ageofdgpsdata;

    String dgpsid;

    /**
     * Holds the extensions element as one text value, not as nested objects.
     */
    String extensions;

    /**
     * Each String getter returns null when its element was absent from the input, and the raw
     * text, possibly empty, when the element was present.
     */
    public String getPdop() {
        return pdop;
    }

    public void setPdop(String pdop) {
        this.pdop = pdop;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDgpsid() {
        return dgpsid;
    }

    public void setDgpsid(String dgpsid) {
        this.dgpsid = dgpsid;
    }

    public String getSym() {
        return sym;
    }

    public void setSym(String sym) {
        this.sym = sym;
    }

    public String getSat() {
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public String getAgeofdgpsdata() {
        return ageofdgpsdata;
    }

    public void setAgeofdgpsdata(String ageofdgpsdata) {
        this.ageofdgpsdata = ageofdgpsdata;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getCmt() {
        return cmt;
    }

    public void setCmt(String cmt) {
        this.cmt = cmt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHdop() {
        return hdop;
    }

    public void setHdop(String hdop) {
        this.hdop = hdop;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public String getMagvar() {
        return magvar;
    }

    public void setMagvar(String magvar) {
        this.magvar = magvar;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVdop() {
        return vdop;
    }

    public void setVdop(String vdop) {
        this.vdop = vdop;
    }

    public ZonedDateTime getTime() {
        return time;
    }

    public void setTime(ZonedDateTime time) {
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getEle() {
        return ele;
    }

    public void setEle(String ele) {
        this.ele = ele;
    }

    public String getGeoidheight() {
        return geoidheight;
    }

    public void setGeoidheight(String geoidheight) {
        this.geoidheight = geoidheight;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
