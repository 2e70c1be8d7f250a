package com.selvimex.core.android.searchapi.infopage;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.mobilebackend.infopage.model.api.InfopageResponse;
import com.selvimex.core.android.util.MainThreadPoster;

/**
 * Helper class that takes care of handling call the search API.
 */
public class InfoPageAPILookup extends BaseAPILookup<InfopageResponse> {

	public static final String TAG = "CORE_INFOPAGE_API_LOOKUP";

	private InfoPageURLParser mInfoPageUrlParser;
	private InfoPageResponseParser mInfoPageResponseParser;

	private String mSelvimexId;

	/**
	 * The main thread poster is accepted here, but only the communication manager and callback go
	 * to the base lookup.
	 */
	public InfoPageAPILookup(MainThreadPoster mainThreadPoster,
			CommunicationManager communicationManager,
			APILookupCallbackInterface callback, Settings settings,
			String appCode) {
		super(communicationManager, callback);
		mInfoPageUrlParser = new InfoPageURLParser(settings, appCode);
		mInfoPageResponseParser = new InfoPageResponseParser();
	}

	@Override
	protected InfopageResponse parseResponse(byte[] bytes)
			throws APINoHitsException {
		// Parse failures reach the caller as APINoHitsException, not as raw Jackson errors.
		return mInfoPageResponseParser.parse(bytes);
	}

	@Override
	protected void parseUrl() {
		// Call setSelvimexId before the URL is built. A null Selvimex id or search term leaves that
		// parameter out of the URL.
		mUrl = mInfoPageUrlParser.getURL(mSearchTerm, mSelvimexId);
	}

	public String getSelvimexId() {
		return mSelvimexId;
	}

	public void setSelvimexId(String selvimexId) {
		this.mSelvimexId = selvimexId;
	}
}
