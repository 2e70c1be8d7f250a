/*
 * Builds links to company detail pages: DetailLinkBuilder.buildUrl takes the query parameters and
 * the path from here, and both are read from the company part of the detail page link settings.
 */
package com.selvimex.core.android.detail.link;

import com.selvimex.core.android.settings.model.CompanyDetailPageSettings;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CompanyDetailLinkBuilder extends DetailLinkBuilder {

	public CompanyDetailLinkBuilder(Settings aSettings, String aType) {
		super(aSettings, aType);
	}

	@Override
	protected Map<String, String> buildParameters(String aSelvimexId, String aSearchWord) {
		// The ID entry is always put, but the search word and index entries are put only when
		// their configured name is non-blank; the index value comes from settings rather than from
		// the caller.
		Map<String, String> lParameters = new HashMap<String, String>();
		CompanyDetailPageSettings lCompanyDetailPageSettings = mSettings.
				getDetailPageLinkSettings().getCompanyDetailPageSettings();
		lParameters.put(lCompanyDetailPageSettings.getParameterNames().getSelvimexIDParameter(), aSelvimexId);
		if (!StringUtils.isBlank(lCompanyDetailPageSettings.getParameterNames().getSearchWordParameter())) {
			lParameters.put(lCompanyDetailPageSettings.getParameterNames().getSearchWordParameter(), aSearchWord);
		}
		if (!StringUtils.isBlank(lCompanyDetailPageSettings.getParameterNames().getIndexParameter())) {
			lParameters.put(lCompanyDetailPageSettings.getParameterNames().getIndexParameter(), lCompanyDetailPageSettings.getParameterValues().getIndexParameter());
		}
		return lParameters;
	}

	@Override
	protected String getPath() {
		// This is the path segment for company pages, as given in settings.
		return mSettings.getDetailPageLinkSettings().getCompanyDetailPageSettings().getPath();
	}
}
