/*
 * Builds the EuroFlorist ad url from customer data. Parameter names and the partner id value come
 * from the EuroFlorist settings. getBaseUrl and getPath expose the configured host and path to the
 * inherited URLParser. buildUrl fills a name-to-value map and passes it to the inherited getURL.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * Url parser for Euroflorist
 */
public class EuroFloristUrlParser extends URLParser {

	public EuroFloristUrlParser(Settings settings, String partnerId) {
		super(settings, partnerId);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getPartnerAdsSettings().getEuroFloristSettings().getBaseUrl();
	}

	@Override
	protected String getPath() {
		return mSettings.getPartnerAdsSettings().getEuroFloristSettings().getPath();
	}

	public String buildUrl(String customerName, String customerAddress1, String customerZip, String customerCity,
			String customerPhone) {

		// Keys are parameter names read from settings. If two configured names are equal, the
		// later put wins and only one value is sent.
		Map<String, String> parameters = new HashMap<String, String>();

		// The partner id is always set
		parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
				.getPartnerId(),
				mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterValues()
						.getPartnerIdValue());

		// Each customer field is added only when not blank, so a missing value yields no parameter
		// rather than an empty one. With all five fields blank, only the partner id is sent.
		if (!StringUtils.isBlank(customerName)) {
			parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
					.getCustomerName(), customerName);
		}
		if (!StringUtils.isBlank(customerAddress1)) {
			parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
					.getCustomerAddress1(), customerAddress1);
		}
		if (!StringUtils.isBlank(customerZip)) {
			parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
					.getCustomerZip(), customerZip);
		}
		if (!StringUtils.isBlank(customerCity)) {
			parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
					.getCustomerCity(), customerCity);
		}
		if (!StringUtils.isBlank(customerPhone)) {
			parameters.put(mSettings.getPartnerAdsSettings().getEuroFloristSettings().getEuroFloristParameterNames()
					.getCustomerPhone(), customerPhone);
		}

		return getURL(parameters);

	}

}
