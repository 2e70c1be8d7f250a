/*
 * Builds the URL for an offer ad request. getBaseUrl and getPath supply the domain and path from
 * the offer ad settings, and getOfferAdURL pairs each configured parameter name with its
 * configured value, adds the caller's entity id, and passes the map to the inherited URL builder.
 */
package com.selvimex.core.android.searchapi.xi.url;

import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.OfferAdSettings;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class OfferAdUrlParser;
 * 
 * <p> responsible for building the url for the offer ad request </p>
 * 
 */
public class OfferAdUrlParser extends URLParser {

	/**
	 * Passes settings and app code up to URLParser, whose mSettings field every method below
	 * reads.
	 */
	public OfferAdUrlParser(Settings settings, String pAppCode) {
		super(settings, pAppCode);
	}

	/* (non-Javadoc)
	 * @see URLParser#getBaseUrl()
	 */
	@Override
	protected String getBaseUrl() {
		// Domain and path are read from the settings on each call rather than cached here.
		return mSettings.getMobileAdSettings().getOfferAdSettings().getDomain();
	}

	/* (non-Javadoc)
	 * @see URLParser#getPath()
	 */
	@Override
	protected String getPath() {
		return mSettings.getMobileAdSettings().getOfferAdSettings().getPath();
	}

	/**
	 * Gets the offers ad url.
	 * 
	 * @param pId the entity id
	 * @return offer ad url
	 */
	public String getOfferAdURL(String pId) {
		OfferAdSettings lAdSettings = mSettings.getMobileAdSettings().getOfferAdSettings();
		OfferAdSettings.ParameterNames lParameters = lAdSettings.getParameterNames();
		OfferAdSettings.ParameterValues lParameterValues = lAdSettings.getParameterValues();

		// A HashMap keeps one value per key, so if two configured names coincide, the later put
		// wins; for example, an id name equal to the key name would replace the key value.
		Map<String, String> lUrlParameterMap = new HashMap<String, String>();

		lUrlParameterMap.put(lParameters.getCountryParameterName(), lParameterValues.getCountryParameterValue());
		lUrlParameterMap.put(lParameters.getKeyParameterName(), lParameterValues.getKeyParameterValue());
		lUrlParameterMap.put(lParameters.getProfileParameterName(), lParameterValues.getProfileParameterValue());
		lUrlParameterMap.put(lParameters.getVersionParameterName(), lParameterValues.getVersionParameterValue());
		lUrlParameterMap.put(lParameters.getOtfIDParameterName(), lParameterValues.getOtfIDParameterValue());
		// The entity id is the only value not taken from settings, and it is put last.
		lUrlParameterMap.put(lParameters.getSelvimexIDParameterName(), pId);

		return super.getURL(lUrlParameterMap);
	}

}
