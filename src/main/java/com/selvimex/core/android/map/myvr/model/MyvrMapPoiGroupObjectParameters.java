package com.selvimex.core.android.map.myvr.model;

/**
 * The parameters of a setObjectParameters command applied to every icon of a POI group.
 */
public class MyvrMapPoiGroupObjectParameters {

	private String group;
	private int state;

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
