/*
 * Base class for the detail page link builders: buildUrl gets the query parameters from the
 * subclass and hands them to the inherited getURL, with the base URL taken from the detail page
 * link domain setting.
 */
package com.selvimex.core.android.detail.link;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.Map;

public abstract class DetailLinkBuilder extends URLParser {

	public DetailLinkBuilder(Settings aSettings, String aType) {
		super(aSettings, aType);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getDetailPageLinkSettings().getDomain();
	}

	public String buildUrl(String aSelvimexId, String aSearchWord) {
		return getURL(buildParameters(aSelvimexId, aSearchWord));
	}

	protected abstract Map<String, String> buildParameters(String aSelvimexId, String aSearchWord);

}
