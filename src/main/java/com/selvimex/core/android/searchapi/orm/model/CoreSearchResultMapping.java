package com.selvimex.core.android.searchapi.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.searchapi.generic.model.company.Company;
import com.selvimex.core.android.searchapi.generic.model.person.Person;
import com.selvimex.core.android.searchapi.generic.model.place.Place;

/**
 * Joins a search result to one of its hits. A hit can belong to several searches, so the hit
 * rows are shared and each search lists its own through these rows. One of company, person and
 * place is set, after the kind of hit.
 */
@DatabaseTable(tableName = "core_search_result_mapping")
public class CoreSearchResultMapping {

	public static final String SEARCH_RESULT_ID_FIELD_NAME = "search_result_id";

	@DatabaseField(generatedId = true)
	private long id;

	@DatabaseField(columnName = SEARCH_RESULT_ID_FIELD_NAME, foreign = true, index = true)
	private CoreSearchResult searchResult;

	@DatabaseField(foreign = true, index = true)
	private Company company;

	@DatabaseField(foreign = true, index = true)
	private Person person;

	@DatabaseField(foreign = true, index = true)
	private Place place;

	public CoreSearchResultMapping() {
	}

	public CoreSearchResultMapping(CoreSearchResult searchResult, CoreSearchResultEntity entity) {
		this.searchResult = searchResult;
		if (entity instanceof Company) {
			company = (Company) entity;
		} else if (entity instanceof Person) {
			person = (Person) entity;
		} else if (entity instanceof Place) {
			place = (Place) entity;
		}
	}

	public long getId() {
		return id;
	}

	public CoreSearchResult getSearchResult() {
		return searchResult;
	}
}
