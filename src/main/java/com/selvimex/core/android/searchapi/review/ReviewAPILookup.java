/*
 * Adapts the generic API lookup to reviews. It owns a URL parser built from the given settings and
 * app code, plus a JSON response parser, and plugs them into the parseUrl and parseResponse hooks
 * of BaseAPILookup. The id set through setSelvimexId is the only per-request input.
 */
package com.selvimex.core.android.searchapi.review;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.review.model.ReviewResponse;
import com.selvimex.core.android.settings.model.Settings;

/**
 * Looks up reviews for one Selvimex id. setSelvimexId must be called before parseUrl builds mUrl.
 */
public class ReviewAPILookup extends BaseAPILookup<ReviewResponse>
{
    public static final String TAG = "CORE_REVIEW_API_LOOKUP";
    private ReviewURLParser mReviewUrlParser;
    private ReviewResponseParser mReviewResponseParser;
    private String mSelvimexId;

    public ReviewAPILookup(CommunicationManager communicationManager, APILookupCallbackInterface callback, Settings settings, String appCode)
    {
        super(communicationManager, callback);
        mReviewUrlParser = new ReviewURLParser(settings, appCode);
        mReviewResponseParser = new ReviewResponseParser();
    }

    @Override
    protected ReviewResponse parseResponse(byte[] responseByteArray) throws APINoHitsException
    {
        return mReviewResponseParser.parse(responseByteArray);
    }

    @Override
    protected void parseUrl()
    {
        // Overwrites the inherited mUrl from the current id. A null id yields a URL without the id
        // parameter, since ReviewURLParser adds it only when it is non-null.
        mUrl = mReviewUrlParser.getURL(mSelvimexId);
    }

    public String getSelvimexId()
    {
        return mSelvimexId;
    }

    public void setSelvimexId(String selvimexId)
    {
        mSelvimexId = selvimexId;
    }
}
