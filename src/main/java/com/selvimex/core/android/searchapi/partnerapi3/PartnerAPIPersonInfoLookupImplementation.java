/*
 * Runs a single-person lookup through the BaseAPILookup flow. A caller injects a URL builder, a
 * response parser and an id through the setters. The two overrides then build mUrl from the id and
 * turn a response body into a SearchResultPersonBasic. All three setters must be called before
 * either override runs, because both dereference the injected objects.
 */
package com.selvimex.core.android.searchapi.partnerapi3;

import android.content.Context;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.partnerapi3.model.person.basic.SearchResultPersonBasic;
import com.selvimex.core.android.searchapi.partnerapi3.url.parser.URLParserPerson;

/**
 * Looks up one person by selvimex id in the partner API.
 */
public class PartnerAPIPersonInfoLookupImplementation extends BaseAPILookup<SearchResultPersonBasic> {

	private final Context mContext;
	private URLParserPerson mURLParser;
	private PartnerAPI3ParserPerson mAPIParser;
	private String mId;

	public PartnerAPIPersonInfoLookupImplementation(Context context, CommunicationManager communicationManager,
			APILookupCallbackInterface callback) {
		super(communicationManager, callback);
		mContext = context;
	}

	public void setURLParser(URLParserPerson urlParser) {
		mURLParser = urlParser;
	}

	public void setAPIParser(PartnerAPI3ParserPerson apiParser) {
		mAPIParser = apiParser;
	}

	public void setId(String id) {
		mId = id;
	}

	@Override
	protected void parseUrl() {
		// Reads mId at call time, so setId must come first; a URL parser that was never set throws
		// NullPointerException here.
		mUrl = mURLParser.getURL(mId);
	}

	@Override
	protected SearchResultPersonBasic parseResponse(byte[] body) throws APINoHitsException {
		// Any APINoHitsException from the parser passes straight to the caller, since this method
		// adds no handling of its own.
		return mAPIParser.parse(body);
	}
}
