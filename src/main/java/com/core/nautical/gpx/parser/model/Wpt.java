/*
 * Holds one waypoint: two double coordinates, one nested Link, and the remaining values as
 * unparsed strings. Fields are package-private, so the adapter in the same package assigns them
 * directly and never calls the getters or setters. The accessors exist for code outside the
 * package, and setters store whatever they are given, including null.
 */
package com.core.nautical.gpx.parser.model;

public class Wpt {

    /**
     * Defaults to 0.0 when the XML gives no lon attribute. toXml always writes it back out.
     */
    double lon;

    double lat;

    /**
     * Kept as text, for example "12.3", rather than a number, exactly as read from the XML; the
     * same holds for every String field below.
     */
    String ele;


    String ageofdgpsdata;

    String desc;

    String hdop;

    String vdop;

    String name;

    String sym;

    String cmt;

    String type;

    String fix;

    String time;

    String geoidheight;

    String magvar;
    String pdop;
    String sat;
    String dgpsid;
    String src;
    /**
     * Stays null unless a link child was read or setLink was called. toXml omits it when null.
     */
    Link link;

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

    /**
     * Returns 0.0 both for a real zero and for a waypoint whose lon was never read or set.
     */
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Like getLon, a result of 0.0 may mean the lat attribute was absent.
     */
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
