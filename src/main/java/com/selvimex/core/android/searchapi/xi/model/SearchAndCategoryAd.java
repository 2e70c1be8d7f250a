/*
 * Fills two roles. Jackson fills its text fields, and ORMLite stores it in search_and_category_ad,
 * linked to a CoreSearchResult and a Company by foreign keys. Both links are hidden from JSON, so
 * they must be set through their setters before saving, because both columns reject null.
 */
package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.company.EbusinessAd;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;

/**
 * A search word or category ad of a company: read from the XI answer and stored per company and
 * search.
 */
@DatabaseTable(tableName = "search_and_category_ad")
public class SearchAndCategoryAd implements EbusinessAd {

	/**
	 * These constants name the two foreign-key columns, so queries on this table can refer to them
	 * without repeating the strings.
	 */
	public static final String SEARCH_RESULT_ID = "core_search_result_id";
	public static final String COMPANY_ID = "company_id";

	@DatabaseField(generatedId = true)
	private long id;

	@DatabaseField
	private String searchWord;

	@DatabaseField
	private String description;

	@DatabaseField
	private String url;

	@DatabaseField
	private String imageFullUrl;

	@JsonIgnore
	@DatabaseField(canBeNull = false, columnName = SEARCH_RESULT_ID, foreign = true)
	private CoreSearchResult searchResult;

	@JsonIgnore
	@DatabaseField(canBeNull = false, columnName = COMPANY_ID, foreign = true)
	private Company company;

	public String getSearchWord() {
		return searchWord;
	}

	/**
	 * As an EbusinessAd, the title is the search word, so this getter and getSearchWord return the
	 * same value.
	 */
	@Override
	public String getTitle() {
		return searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageFullUrl() {
		return imageFullUrl;
	}

	public void setImageFullUrl(String imageFullUrl) {
		this.imageFullUrl = imageFullUrl;
	}

	@JsonIgnore
	public void setSearchResult(CoreSearchResult searchResult) {
		this.searchResult = searchResult;
	}

	@JsonIgnore
	public void setCompany(Company company) {
		this.company = company;
	}
}
