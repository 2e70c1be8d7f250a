/*
 * Maps one webshop offer to a row of the offer_ad table through ORMLite annotations. Each row is
 * keyed by a generated id and indexed on the selvimex_id column, which speeds queries on that
 * column. The fields hold flat values: a single image URL and two prices stored as floats.
 */
package com.selvimex.core.android.searchapi.xi.ebusiness.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An offer (product with price and image) of a webshop company, stored under the company's selvimex id.
 */
@DatabaseTable(tableName = "offer_ad")
public class OfferAd {

	/**
	 * Assigned by the database when the row is created. There is no setter, so a fresh instance
	 * reads 0 until it is saved or loaded.
	 */
	@DatabaseField(generatedId = true)
	private long id;
	@DatabaseField(columnName = "selvimex_id", index = true)
	private String selvimexId;
	@DatabaseField
	private String otfID;
	@DatabaseField
	private String name;
	@DatabaseField
	private String linkUrl;
	@DatabaseField
	private String imageUrl;
	/**
	 * Stored as a float, so an amount with no exact binary form, such as 19.99, is kept only
	 * approximately.
	 */
	@DatabaseField
	private float ordinaryPrice;
	@DatabaseField
	private float discountPrice;

	public long getId() {
		return id;
	}

	public String getSelvimexId() {
		return selvimexId;
	}

	public void setSelvimexId(String selvimexId) {
		this.selvimexId = selvimexId;
	}

	public String getOtfID() {
		return otfID;
	}

	public void setOtfID(String otfID) {
		this.otfID = otfID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public float getOrdinaryPrice() {
		return ordinaryPrice;
	}

	public void setOrdinaryPrice(float ordinaryPrice) {
		this.ordinaryPrice = ordinaryPrice;
	}

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}
}
