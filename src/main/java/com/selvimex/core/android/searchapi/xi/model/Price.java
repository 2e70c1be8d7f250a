package com.selvimex.core.android.searchapi.xi.model;

/**
 * A price of a product ad: its type (ordinary, discounted, with_shipping) and amount.
 */
public class Price {

	private String type;
	private String units;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}
}
