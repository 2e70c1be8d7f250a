/*
 * Maps one row of the company_log_data table through ORMLite, tying a Company to the
 * CoreSearchResult it appeared in, together with scoring, ordering and source details for that
 * appearance. Both links are foreign columns, so the row stores only the ids of the referenced
 * objects, and both are indexed for lookups by company or by search result. The database generates
 * the id when the row is created.
 */
package com.selvimex.core.android.searchapi.orm.model;

import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="company_log_data")
public class CompanyLogData {
	
	/**
	 * Column names are kept as constants so that the annotations below and any query code use the
	 * same strings.
	 */
	public final static String ENTITY_FIELD_NAME = "entity_id";
	public final static String CORE_SEARCH_RESULT_FIELD_NAME = "search_result_id";
	public final static String ID_FIELD_NAME = "id";
	
	@DatabaseField(columnName=ENTITY_FIELD_NAME, index=true, foreign=true)
	private Company company;
	
	@DatabaseField(columnName=CORE_SEARCH_RESULT_FIELD_NAME, index=true, foreign=true)
	private CoreSearchResult searchResult;	
	
	@DatabaseField
	private long backEndPoints;
	
	@DatabaseField
	private String relevanceLevel;
	
	@DatabaseField
	private long order;
	
	@DatabaseField
	private String packageName;
	
	@DatabaseField
	private String extractDate;
	
	@DatabaseField(columnName=ID_FIELD_NAME, generatedId=true)
	private long id;

	/**
	 * ORMLite needs a no-argument constructor to build instances when it reads rows.
	 */
	public CompanyLogData(){}
	
	public CompanyLogData(CoreSearchResult searchResult, Company company){
		this.company = company;
		this.searchResult = searchResult;
	}
	
	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public CoreSearchResult getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(CoreSearchResult searchResult) {
		this.searchResult = searchResult;
	}

	/**
	 * Stays 0 until the row has been created, when ORMLite fills in the generated value.
	 */
	public long getId() {
		return id;
	}

	public long getBackEndPoints() {
		return backEndPoints;
	}


	public void setBackEndPoints(long backEndPoints) {
		this.backEndPoints = backEndPoints;
	}

	public String getRelevanceLevel() {
		return relevanceLevel;
	}

	public void setRelevanceLevel(String relevanceLevel) {
		this.relevanceLevel = relevanceLevel;
	}

	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getExtractDate() {
		return extractDate;
	}

	public void setExtractDate(String extractDate) {
		this.extractDate = extractDate;
	}
}
