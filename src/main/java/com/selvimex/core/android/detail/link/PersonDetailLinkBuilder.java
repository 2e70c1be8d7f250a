/*
 * Builds links to person detail pages in the same way as the company builder, but reads parameter
 * names, values and path from the person part of the detail page link settings.
 */
package com.selvimex.core.android.detail.link;

import com.selvimex.core.android.settings.model.PersonDetailPageSettings;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonDetailLinkBuilder extends DetailLinkBuilder {

	public PersonDetailLinkBuilder(Settings aSettings, String aType) {
		super(aSettings, aType);
	}

	@Override
	protected Map<String, String> buildParameters(String aSelvimexId, String aSearchWord) {
		// The ID entry is always put, but the search word and index entries are put only when
		// their configured name is non-blank, so a blank name drops that parameter; the index
		// value comes from settings.
		Map<String, String> lParameters = new HashMap<String, String>();
		PersonDetailPageSettings lPersonDetailPageSettings = mSettings.
				getDetailPageLinkSettings().getPersonDetailPageSettings();
		lParameters.put(lPersonDetailPageSettings.getParameterNames().getSelvimexIDParameter(), aSelvimexId);
		if (!StringUtils.isBlank(lPersonDetailPageSettings.getParameterNames().getSearchWordParameter())) {
			lParameters.put(lPersonDetailPageSettings.getParameterNames().getSearchWordParameter(), aSearchWord);
		}
		if (!StringUtils.isBlank(lPersonDetailPageSettings.getParameterNames().getIndexParameter())) {
			lParameters.put(lPersonDetailPageSettings.getParameterNames().getIndexParameter(), lPersonDetailPageSettings.getParameterValues().getIndexParameter());
		}
		return lParameters;
	}

	@Override
	protected String getPath() {
		// This is the path segment for person pages.
		return mSettings.getDetailPageLinkSettings().getPersonDetailPageSettings().getPath();
	}
}
