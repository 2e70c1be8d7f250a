/*
 * Holds the values of one track point: lon and lat as doubles, time as a ZonedDateTime, link as a
 * Link, and every other value as raw String text. The fields are package-private, so the adapter
 * in the same package reads and writes them directly and never goes through the accessors. Each
 * getter and setter only passes the value through, with no validation or conversion.
 */
package com.core.nautical.gpx.parser.model;

import org.threeten.bp.ZonedDateTime;

public class Trkpt {

	/**
	 * Defaults to 0.0 when the attribute is absent, and no range check is applied on reading or in
	 * setLon.
	 */
	double lon;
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
	/**
	 * Like lon, this is 0.0 when absent and is stored without a range check.
	 */
	double lat;
	
	String cmt;

	String type;

	String hdop;

	String extensions;

	String magvar;

	String fix;
	
	String name;

	String vdop;
	
	/**
	 * The dilution values are text, not numbers, so "1.2" is stored as the String "1.2".
	 */
	String pdop;

	/**
	 * Stays null when the input has no time child. Otherwise it holds whatever the
	 * DateTimeConverter produced.
	 */
	ZonedDateTime time;


	String ele;

	String geoidheight;

	String desc;
	String src;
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
	String dgpsid;
	String sym;
	String sat;
	/**
	 * Null unless a link child was present. If the input held several link children, only the last
	 * one read is kept.
	 */
	Link link;
	String ageofdgpsdata;
}
