/*
 * Carries one POI label and moves it into and out of an Intent extra. Both directions use the same
 * string key, so a label written by putPoiLabel is what getPoiLabelFromIntent reads back.
 */
package com.selvimex.core.android.layers;

import android.content.Intent;

public class ActionBarTitle {

	private String label;

	public static String getPoiLabelFromIntent(Intent intent) {
		return intent.getStringExtra("com.selvimex.core.android.search.service.SearchParameters.POI_LABEL_KEY");
	}

	public ActionBarTitle(String label) {
		this.label = label;
	}

	public void putPoiLabel(Intent intent) {
		intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.POI_LABEL_KEY", label);
	}

	public String getLabel() {
		return label;
	}
}
