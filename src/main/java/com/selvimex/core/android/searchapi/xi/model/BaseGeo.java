package com.selvimex.core.android.searchapi.xi.model;

import com.selvimex.core.android.searchapi.xi.ActiveSearchResult;
import java.util.List;

/**
 * One index section of an XI answer (geo, white pages or yellow pages): its hit counts and the features of this page.
 */
public class BaseGeo implements ActiveSearchResult {

	private String type;
	private int totalHits;
	private int hits;
	private List<Feature> features;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTotalHits() {
		return totalHits;
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}
}
