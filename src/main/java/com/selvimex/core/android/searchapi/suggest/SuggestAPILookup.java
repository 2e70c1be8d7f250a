package com.selvimex.core.android.searchapi.suggest;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.suggest.model.SuggestResponse;

/**
 * @see com.selvimex.core.android.searchapi.BaseAPILookup
 */
public class SuggestAPILookup extends BaseAPILookup<SuggestResponse> {
	public static final String TAG = "CORE_SUGGEST_LOOKUP";

	private SuggestURLParser mURLParser;
	private SuggestResponseParser mSuggestResponseParser;

	/**
	 * Constructor.
	 *
	 * @param communicationManager used to create connetions.
	 * @param callback             which is notified when the call to the API is finished
	 */
	public SuggestAPILookup(CommunicationManager communicationManager, APILookupCallbackInterface callback,
			SuggestURLParser urlParser) {
		super(communicationManager, callback);
		mURLParser = urlParser;
		// The response parser is fixed here, while the URL parser is passed in and can be replaced
		// with setURLParser.
		mSuggestResponseParser = new SuggestResponseParser();
	}

	@Override
	protected SuggestResponse parseResponse(byte[] rawResult) throws APINoHitsException {
		// Malformed or unmappable JSON reaches the caller as APINoHitsException, the same type
		// used for no results.
		return mSuggestResponseParser.parse(rawResult);
	}

	@Override
	protected void parseUrl() {
		// Uses whichever URL parser is set at the time of the call.
		mUrl = mURLParser.getURL(mSearchTerm);
	}

	/**
	 * Setting new URLParser
	 *
	 * @param ext SuggestURLParser value of property URLParser
	 */
	public void setURLParser(SuggestURLParser ext) {
		mURLParser = ext;
	}
}
