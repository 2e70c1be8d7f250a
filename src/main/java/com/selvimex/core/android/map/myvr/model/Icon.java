/*
 * Describes one map icon for Jackson to serialize. Fields are detected at any visibility, so text,
 * textAlignment, textSize, textId, rotation, time and useLinearAnimation are written even though
 * they have no getters. NON_NULL drops every boxed field left null. id, latitude and longitude are
 * primitives, so they are always written, as 0 when never set.
 */
package com.selvimex.core.android.map.myvr.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * One map icon as the map engine's addIcon/addIcons commands take it. The z-index is sent only when set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Icon {

	private int id;
	private String data;
	private String group;
	private double latitude;
	private double longitude;
	/**
	 * The optional values are boxed so they can stay null until set. Their setters take
	 * primitives, so once a value is set it cannot be cleared back to null and will always be
	 * sent.
	 */
	private Integer height;
	private Integer state;
	private Double zindex;
	private String text;
	private String textAlignment;
	private Integer textSize;
	private Integer textId;
	private Double rotation;
	private Integer time;
	private Boolean useLinearAnimation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Integer getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public Double getZindex() {
		return zindex;
	}

	public void setZindex(double zindex) {
		this.zindex = zindex;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextAlignment(String textAlignment) {
		this.textAlignment = textAlignment;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextId(int textId) {
		this.textId = textId;
	}

	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUseLinearAnimation(boolean useLinearAnimation) {
		this.useLinearAnimation = useLinearAnimation;
	}
}
