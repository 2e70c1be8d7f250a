package com.selvimex.core.android.searchapi.xi.model;

/**
 * The yellow pages (company) section of an XI answer, with how the search was understood.
 */
public class Yp extends BaseGeo {

	private String searchType;
	private String searchCategory;
	private String districtCode;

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

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
