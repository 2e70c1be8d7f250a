/*
 * Holds one product of an offer answer: its identifier, name and link, plus lists of typed prices
 * and keyed images.
 */
package com.selvimex.core.android.searchapi.xi.ebusiness.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of an offer ad answer.
 */
public class Product {

	private String otfId;
	private String name;
	private String url;
	/**
	 * Both lists start empty rather than null, so a product without prices or images can be
	 * iterated at once; a setter can still replace either list with null.
	 */
	private List<Price> prices = new ArrayList<Price>();
	private List<Image> images = new ArrayList<Image>();

	public String getOtfId() {
		return otfId;
	}

	public void setOtfId(String otfId) {
		this.otfId = otfId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<Price> getPrices() {
		return prices;
	}

	public void setPrices(List<Price> prices) {
		this.prices = prices;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}
}
