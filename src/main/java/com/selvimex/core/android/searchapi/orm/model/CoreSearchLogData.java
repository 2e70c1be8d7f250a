/*
 * Holds one statistics record of a search as a database row: its type, category, hit count, search
 * words and district code, keyed by the search result's id.
 */
package com.selvimex.core.android.searchapi.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Per search: what was searched and how it was answered, for statistics logging. One row per search result, keyed by its id.
 */
@DatabaseTable(tableName = "core_search_log_data")
public class CoreSearchLogData {

	/**
	 * The key is assigned by the caller, not generated, so it must be set before the row is saved.
	 * A second row for the same search shares the key with the first.
	 */
	@DatabaseField(columnName = "core_search_id", id = true)
	private long searchId;
	@DatabaseField
	private String searchType;
	@DatabaseField
	private String searchCategory;
	/**
	 * Stored as a primitive int, so it is 0 when never set.
	 */
	@DatabaseField
	private int totalHits;
	@DatabaseField
	private String searchWord;
	@DatabaseField
	private String geoSearchWord;
	@DatabaseField
	private String districtCode;

	public long getSearchId() {
		return searchId;
	}

	public void setSearchId(long searchId) {
		this.searchId = searchId;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getSearchCategory() {
		return searchCategory;
	}

	public void setSearchCategory(String searchCategory) {
		this.searchCategory = searchCategory;
	}

	public int getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public String getSearchWord() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getGeoSearchWord() {
		return geoSearchWord;
	}

	public void setGeoSearchWord(String geoSearchWord) {
		this.geoSearchWord = geoSearchWord;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
