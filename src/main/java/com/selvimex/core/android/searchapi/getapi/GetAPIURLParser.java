package com.selvimex.core.android.searchapi.getapi;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.Settings;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the GetAPI URL parsers (route, geocoding, reverse geocoding, static map): the GetAPI
 * domain from the settings and the parameters every GetAPI call carries.
 */
public abstract class GetAPIURLParser extends URLParser {

	public GetAPIURLParser(Settings settings, String appCode) {
		super(settings, appCode);
	}

	@Override
	protected String getBaseUrl() {
		return mSettings.getGetApiDomain();
	}

	/**
	 * The content type parameter, which every GetAPI call sends.
	 */
	protected Map<String, String> getCommonParameters() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put(mSettings.getGetApiContentTypeParameter(), mSettings.getGetApiContentTypeValue());
		return params;
	}
}
