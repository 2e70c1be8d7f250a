/*
 * Builds the One.com ad url. Campaign, locale and DNS parameters are always sent, and the keyword
 * only when present. Names and fixed values come from the One.com section of the partner ads
 * settings. getBaseUrl and getPath expose the configured host and path to the inherited URLParser.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Url parser for One.com
 */
public class OneDotComUrlParser extends URLParser {

	public OneDotComUrlParser(Settings settings, String partnerId) {
		super(settings, partnerId);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getPartnerAdsSettings().getOneDotComSettings().getBaseUrl();
	}

	@Override
	protected String getPath() {
		return mSettings.getPartnerAdsSettings().getOneDotComSettings().getPath();
	}

	public String buildUrl(String keyword) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterNames()
				.getCampaignName(),
				mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterValues()
						.getCampaignValue());

		parameters.put(mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterNames()
				.getLocaleName(),
				mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterValues()
						.getLocaleValue());

		// The DNS parameter is always present, with an empty value.
		parameters.put(mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterNames()
				.getDnsName(), "");

		// A blank keyword is left out entirely, so the url then carries only the three fixed
		// parameters.
		if (!StringUtils.isBlank(keyword)) {
			parameters.put(mSettings.getPartnerAdsSettings().getOneDotComSettings().getOneDotComParameterNames()
					.getKeywordName(), keyword);
		}

		return getURL(parameters);
	}

}
