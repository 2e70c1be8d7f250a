/*
 * Builds the Gavekort ad url from customer data. Parameter names come from the Gavekort section of
 * the partner ads settings. getBaseUrl and getPath expose the configured host and path to the
 * inherited URLParser. buildUrl passes its map of pairs to the inherited getURL.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Url parser for Gavekort
 */
public class GavekortUrlParser extends URLParser {

	public GavekortUrlParser(Settings settings, String partnerId) {
		super(settings, partnerId);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getPartnerAdsSettings().getGavekortSettings().getBaseUrl();
	}

	@Override
	protected String getPath() {
		return mSettings.getPartnerAdsSettings().getGavekortSettings().getPath();
	}

	public String buildUrl(String customerName, String customerAddress1, String customerZip, String customerCity,
			String customerPhone) {

		// Unlike the EuroFlorist parser, no partner id or other fixed pair is added, so with all
		// five fields blank the map handed to getURL is empty.
		Map<String, String> parameters = new HashMap<String, String>();

		// A field is added only when not blank, so a missing value yields no parameter at all.
		// Equal configured names make the later put win.
		if (!StringUtils.isBlank(customerName)) {
			parameters.put(mSettings.getPartnerAdsSettings().getGavekortSettings().getGavekortParameterNames()
					.getCustomerName(), customerName);
		}
		if (!StringUtils.isBlank(customerAddress1)) {
			parameters.put(mSettings.getPartnerAdsSettings().getGavekortSettings().getGavekortParameterNames()
					.getCustomerAddress1(), customerAddress1);
		}
		if (!StringUtils.isBlank(customerZip)) {
			parameters.put(mSettings.getPartnerAdsSettings().getGavekortSettings().getGavekortParameterNames()
					.getCustomerZip(), customerZip);
		}
		if (!StringUtils.isBlank(customerCity)) {
			parameters.put(mSettings.getPartnerAdsSettings().getGavekortSettings().getGavekortParameterNames()
					.getCustomerCity(), customerCity);
		}
		if (!StringUtils.isBlank(customerPhone)) {
			parameters.put(mSettings.getPartnerAdsSettings().getGavekortSettings().getGavekortParameterNames()
					.getCustomerPhone(), customerPhone);
		}

		return getURL(parameters);
	}

}
