/*
 * Wraps an already built ad url in a proxy url whose host, path, parameter names and fixed values
 * all come from the Emediate section of the partner ads settings. buildCustomerUrl gathers three
 * pairs into a map and hands them to appendParameters. appendParameters writes base and path, then
 * the encoded pairs, then the wrapped url last.
 */
package com.selvimex.core.android.detail.fragment.partnerads;

import android.net.Uri;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL parser that wraps an ad url in the emediate proxy url
 */
public class EmediateUrlParser extends URLParser {

	public EmediateUrlParser(Settings settings, String partnerId) {
		super(settings, partnerId);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getBaseUrl();
	}

	@Override
	protected String getPath() {
		return mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getPath();
	}

	/**
	 * The customerId becomes the value of the configured cu parameter, while ty and encoding take
	 * fixed values from settings. A null customerId or settings value makes URLEncoder.encode
	 * throw NullPointerException. If two configured names are equal, the later put replaces the
	 * earlier pair.
	 */
	public String buildCustomerUrl(String url, String customerId) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getEmediateUrlParameterNames()
				.getCuParameterName(), customerId);
		parameters.put(
				mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getEmediateUrlParameterNames()
						.getTyParameterName(),
				mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getEmediateUrlParameterValues()
						.getTyParameterValue());
		parameters.put(
				mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getEmediateUrlParameterNames()
						.getEncodingParameterName(),
				mSettings.getPartnerAdsSettings().getEmediateUrlSettings().getEmediateUrlParameterValues()
						.getEncodingParameterValue());

		return appendParameters(parameters, url);
	}

	private String appendParameters(Map<String, String> parameters, String url) {

		Uri.Builder fullURL = getBaseAndPathURL();

		StringBuilder parametersBuilder = new StringBuilder();
		parametersBuilder.append(fullURL.build().toString());
		parametersBuilder.append("?");
		// HashMap iteration order is unspecified, so the order of pairs can vary between runs.
		// Every pair, the last one included, ends with ';', giving for example base/path?a=1;b=2;
		// before the optional link pair.
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			try {
				parametersBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
				parametersBuilder.append("=");
				parametersBuilder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				parametersBuilder.append(";");
			} catch (UnsupportedEncodingException e) {
				parametersBuilder.append(entry.getKey());
				parametersBuilder.append("=");
				parametersBuilder.append(entry.getValue());
				parametersBuilder.append(";");
			}
		}

		// With a blank url the result ends in the trailing ';' and carries no link parameter. The
		// wrapped url sits after all encoded pairs, so its own '?' and '&' characters only appear
		// at the end of the string.
		if (!StringUtils.isBlank(url)) {
			// The url is appended as is, without url encoding
			parametersBuilder.append(mSettings.getPartnerAdsSettings().getEmediateUrlSettings()
					.getEmediateUrlParameterNames().getEasLinkParameter());
			parametersBuilder.append("=");
			parametersBuilder.append(url);
		}

		return parametersBuilder.toString();
	}

}
