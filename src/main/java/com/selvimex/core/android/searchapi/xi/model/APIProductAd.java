/*
 * Holds one product ad from an XI answer: its name, link and description, a stock flag, and lists
 * of typed prices and keyed images.
 */
package com.selvimex.core.android.searchapi.xi.model;

import java.util.List;

/**
 * A product ad of a company in an XI answer.
 */
public class APIProductAd {

	private String name;
	private String url;
	private String description;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean inStock;
	/**
	 * Unlike in Product, both lists here start null, so callers must check for null before
	 * iterating prices or images.
	 */
	private List<Price> prices;
	private List<ApiProdAdImage> images;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isInStock() {
		return inStock;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}

	public List<Price> getPrices() {
		return prices;
	}

	public void setPrices(List<Price> prices) {
		this.prices = prices;
	}

	public List<ApiProdAdImage> getImages() {
		return images;
	}

	public void setImages(List<ApiProdAdImage> images) {
		this.images = images;
	}
}
