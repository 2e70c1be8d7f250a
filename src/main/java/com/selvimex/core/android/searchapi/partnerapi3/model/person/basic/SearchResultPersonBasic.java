/*
 * Holds a total hit count and this page's Record array, and exposes the records through
 * SearchResultModel so callers can walk them by index.
 */
package com.selvimex.core.android.searchapi.partnerapi3.model.person.basic;

import com.selvimex.core.android.searchapi.Listing;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;

/**
 * A partner API person answer: the total hit count and this page's records.
 */
public class SearchResultPersonBasic implements SearchResultModel {

	private int totalHits;
	private Record[] records;

	public int getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public Record[] getRecords() {
		return records;
	}

	public void setRecords(Record[] records) {
		this.records = records;
	}

	@Override
	public Listing getListing(int index) {
		// Returns the record itself as a Listing. An index outside 0..count()-1 throws, and so
		// does any index while the array is null.
		return records[index];
	}

	@Override
	public int count() {
		return records == null ? 0 : records.length;
	}
}
