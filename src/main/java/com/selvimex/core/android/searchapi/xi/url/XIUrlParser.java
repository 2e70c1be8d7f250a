package com.selvimex.core.android.searchapi.xi.url;

import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.settings.model.XIMobileFull;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class XIUrlParser. responsible for parsing search api url for both Geo and Text Search
 * 
 */
public class XIUrlParser extends URLParser {

	public static final String TAG = "CORE_XI_URL_PARSER";
	private boolean mIsNumberLookup;

	/**
	 * Instantiates a new xI url parser.
	 * 
	 * @param pSettings
	 *            the settings
	 * @param pAppCode
	 *            the app code
	 * @param isNumberLookup
	 *            whether the query is a number lookup
	 */
	public XIUrlParser(Settings pSettings, String pAppCode, boolean isNumberLookup) {
		super(pSettings, pAppCode);
		mIsNumberLookup = isNumberLookup;
	}

	/*
	 * (non-Javadoc)
	 * @see URLParser#getBaseUrl()
	 */
	@Override
	protected String getBaseUrl() {
		return mSettings.getXIMobileFull().getDomain();
	}

	/*
	 * (non-Javadoc)
	 * @see URLParser#getPath()
	 */
	@Override
	protected String getPath() {
		return mSettings.getXIMobileFull().getPath();
	}

	/**
	 * Gets the uRL.
	 * 
	 * @param pQuery
	 *            the p query
	 * @param pType
	 *            the type
	 * @param pRelevance
	 *            the relevance
	 * @param pCenter
	 *            the center
	 * @param pOffset
	 *            the offset
	 * @param pPageSize
	 *            the page size
	 * @param pGeoArea
	 *            the geo area
	 * @param pZoomLevel
	 *            the zoom level
	 * @param pAutoExpand
	 *            the auto expand
	 * @param pSearchPhase
	 *            the search phase
	 * @param pAdjPxParameters
	 *            the adj parameters
	 * @param pViewPxParameters
	 *            the view parameters
	 * @param pHeaderCode
	 *            the p header code
	 * @return the uRL
	 */
	public String getURL(String pQuery, CoreSearchResult.DisplayType pType, String pRelevance, double[] pCenter, int pOffset,
			int pPageSize, String pGeoArea, int pZoomLevel, final boolean pAutoExpand, final SearchParameters.SearchPhase pSearchPhase,
			int[] pAdjPxParameters, int[] pViewPxParameters, final String pHeaderCode) {

		// The app code is used as the value of the country parameter.
		return getURL(pQuery, pType, pRelevance, pCenter, pOffset, pPageSize, pGeoArea, pZoomLevel, pAutoExpand, pSearchPhase,
				pAdjPxParameters, pViewPxParameters, pHeaderCode, mAppCode);
	}

	/**
	 * Later steps overwrite or remove parameters set by earlier ones, so the order of the blocks
	 * decides the result. Webshop handling overrides the general parameters, and a heading code
	 * overrides both. pSearchPhase must not be null, because switching on a null enum throws
	 * NullPointerException.
	 */
	public String getURL(String pQuery, CoreSearchResult.DisplayType pType, String pRelevance, double[] pCenter, int pOffset,
			int pPageSize, String pGeoArea, int pZoomLevel, final boolean pAutoExpand, final SearchParameters.SearchPhase pSearchPhase,
			int[] pAdjPxParameters, int[] pViewPxParameters, final String pHeaderCode, String pCountryCode) {

		Map<String, String> lParameterMap = new HashMap<String, String>();

		XIMobileFull lXIAPISettings = mSettings.getXIMobileFull();
		XIMobileFull.ParameterNames lNames = lXIAPISettings.getParameterNames();
		XIMobileFull.ParameterValues lValues = lXIAPISettings.getParameterValues();

		lParameterMap.put(lNames.getProfileParameter(), lValues.getProfile());
		lParameterMap.put(lNames.getKeyParameter(), lValues.getKey());
		// The country value comes from the caller, not from settings.
		lParameterMap.put(lNames.getCountryParameter(), pCountryCode);

		lParameterMap.put(lNames.getVersionParameter(), lValues.getVersion());

		lParameterMap.put(lNames.getQueryParameter(), pQuery);
		if (mIsNumberLookup) {
			DebugLog.logInfo(TAG, "API Query is a Number Lookup");
			// This is only added when the flag is set, so the value sent is always "true".
			lParameterMap.put(lNames.getNumberLookupParameter(), String.valueOf((mIsNumberLookup)));

		}

		// Without a type no index parameter is sent.
		if (pType != null) {
			lParameterMap.put(lNames.getIndexParameter(), pType.toString());
		}

		// search phases
		switch (pSearchPhase) {
			case FIRST:
				lParameterMap.put(lNames.getPhaseParameter(), lXIAPISettings.getXiApiSettings().getPhaseIntialValue());
				break;
			case MOVE:
				lParameterMap.put(lNames.getPhaseParameter(), lXIAPISettings.getXiApiSettings().getPhaseMoveValue());
				break;
			// Other phases send no phase parameter.
			default:
				break;
		}

		// add individual parameter to the list, if present
		if (pRelevance != null) {
			lParameterMap.put(lNames.getRelevanceParameter(), pRelevance);
		}

		// WP and GEO searches send no center, viewport, zoom or auto-expand. A null type counts as
		// neither, so it gets them.
		if (!isWpSearch(pType) && !isGeoSearch(pType)) {
			// The center is sent only when no geo area is given, written as "first,second". For
			// example, {59.3, 18.0} gives "59.3,18.0".
			if (StringUtils.isBlank(pGeoArea) && pCenter != null) {
				lParameterMap.put(lNames.getCenterParameter(), pCenter[0] + "," + pCenter[1]);
			}

			// determine viewpx based on input, if not use default
			if (pViewPxParameters != null) {
				// Caller-supplied pixel values are sent even with a geo area. The configured
				// defaults are used only without one.
				lParameterMap.put(lNames.getViewPxParameter(), commaDeliniate(pViewPxParameters));
			} else {
				if (StringUtils.isBlank(pGeoArea)) {
					lParameterMap.put(lNames.getViewPxParameter(), getStringFromViewPxp(lValues.getViewPx()));
				}
			}

			// determine adjpx based on input, if not use default
			if (pAdjPxParameters != null) {
				lParameterMap.put(lNames.getAdjPxParameter(), commaDeliniate(pAdjPxParameters));
			} else {
				if (StringUtils.isBlank(pGeoArea)) {
					lParameterMap.put(lNames.getAdjPxParameter(), getStringFromAdjPx(lValues.getAdjPx()));
				}
			}

			// Zoom is sent only inside the configured range. Out-of-range levels are dropped
			// rather than clamped.
			if (isValidZoomLevel(pZoomLevel, lXIAPISettings)) {
				lParameterMap.put(lNames.getZoomParameter(), Integer.toString(pZoomLevel));
			}

			// Auto-expand is sent only on the first phase and only when true, so false is never
			// sent.
			if (pSearchPhase == SearchParameters.SearchPhase.FIRST) {
				if (pAutoExpand) {
					lParameterMap.put(lNames.getAutoExpandParameter(), Boolean.toString(pAutoExpand));
				}
			}

		}

		// Geo area goes out for every type except GEO, including WP.
		if (!isGeoSearch(pType) && (pGeoArea != null)) {
			lParameterMap.put(lNames.getGeoAreaParameter(), pGeoArea);
		}

		// Rank logic is always disabled, whatever the search type.
		lParameterMap.put(lNames.getDisableRankLogicParameter(), "true");

		lParameterMap.put(lNames.getPageSizeParameter(), Integer.toString(pPageSize));
		lParameterMap.put(lNames.getOffsetParameter(), Integer.toString(pOffset));

		if (isWebshopSearch(pType)) {

			// If this is a webshop search then we need to add/change the following parameters
			lParameterMap.put(lNames.getIndexParameter(), CoreSearchResult.DisplayType.YP.toString());
			// Webshop searches are sent as YP searches with the configured heading code. The
			// country's geo area replaces any caller geo area, and viewport, zoom and auto-expand
			// are dropped.
			lParameterMap.put(lNames.getHeadingCodeParameter(), lXIAPISettings.getXiApiSettings().getHeadingCode());
			lParameterMap.remove(lNames.getZoomParameter());
			lParameterMap.remove(lNames.getAdjPxParameter());
			lParameterMap.remove(lNames.getViewPxParameter());
			lParameterMap.remove(lNames.getAutoExpandParameter());
			lParameterMap.put(lNames.getGeoAreaParameter(), lXIAPISettings.getXiApiSettings().getGeoAreaValueForCountry());
		}

		// Headingcode
		// If this is a headingcode search we need to do a heading code search
		// So we need to add new param heading code and remove certain parameters
		if (!StringUtils.isBlank(pHeaderCode)) {
			// This runs after the webshop block, so a caller heading code replaces the configured
			// one and the index is removed even for webshop. Zoom and geo area are kept.
			lParameterMap.put(lNames.getHeadingCodeParameter(), pHeaderCode);
			lParameterMap.remove(lNames.getAdjPxParameter());
			lParameterMap.remove(lNames.getViewPxParameter());
			lParameterMap.remove(lNames.getAutoExpandParameter());
			lParameterMap.remove(lNames.getIndexParameter());
		}

		String lURL = getURL(lParameterMap);
		// keep the api key out of the log
		String lKey = lValues.getKey();
		// The blank check matters because String.replace with an empty target inserts the mask
		// between every character.
		DebugLog.logDebug(TAG, "URL: " + (StringUtils.isBlank(lKey) ? lURL : lURL.replace(lKey, "***")));
		return lURL;
	}

	private static String getStringFromViewPxp(XIMobileFull.ParameterValues.ViewPx pViewPx) {
		// For example, width 480 and height 800 give "480,800".
		return pViewPx.getWidth() + "," + pViewPx.getHeight();
	}

	private static String getStringFromAdjPx(XIMobileFull.ParameterValues.AdjPx pViewPx) {
		// The order is top, left, bottom, right, so 10, 0, 20, 5 gives "10,0,20,5".
		return pViewPx.getTop() + "," + pViewPx.getLeft() + "," + pViewPx.getBottom() + "," + pViewPx.getRight();
	}

	/**
	 * This joins values with commas and no trailing comma, so {480, 800} gives "480,800". An empty
	 * array gives an empty string.
	 */
	private static String commaDeliniate(int[] pParameter) {
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < pParameter.length - 1; i++) {
			builder.append(pParameter[i] + ",");
		}

		if (pParameter.length > 0) {
			builder.append(pParameter[pParameter.length - 1]);
		}

		return builder.toString();
	}

	/**
	 * Both bounds are inclusive. With a range of 3 to 17, 3 and 17 pass and 18 does not.
	 */
	private static boolean isValidZoomLevel(int zoomLevel, XIMobileFull lAPISettings) {
		return zoomLevel >= lAPISettings.getXiApiSettings().getMinZoomLevel() && zoomLevel <= lAPISettings.getXiApiSettings()
				.getMaxZoomLevel();
	}

	private static boolean isWpSearch(CoreSearchResult.DisplayType pType) {
		return CoreSearchResult.DisplayType.WP == pType;
	}

	private static boolean isGeoSearch(CoreSearchResult.DisplayType pType) {
		return CoreSearchResult.DisplayType.GEO == pType;
	}

	private static boolean isWebshopSearch(CoreSearchResult.DisplayType pType) {
		return CoreSearchResult.DisplayType.WEBSHOP == pType;
	}
}
