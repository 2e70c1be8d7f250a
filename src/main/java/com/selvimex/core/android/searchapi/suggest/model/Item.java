package com.selvimex.core.android.searchapi.suggest.model;

/**
 * Representation of suggestions item in suggestion response from the api.
 */
public class Item {
	/**
	 * SuggestAdapter displays this text in each row.
	 */
	private String itemFull;
	private String itemShort;

	/**
	 * @return The complete result of the search.
	 */
	public String getItemFull() {
		return itemFull;
	}

	/**
	 * Set the full text for the item.
	 *
	 * @param itemFull Full text result.
	 */
	public void setItemFull(String itemFull) {
		this.itemFull = itemFull;
	}

	/**
	 * @return The short result of the search.
	 */
	public String getItemShort() {
		return itemShort;
	}

	/**
	 * Set the short result of the search
	 *
	 * @param itemShort short result.
	 */
	public void setItemShort(String itemShort) {
		this.itemShort = itemShort;
	}
}
