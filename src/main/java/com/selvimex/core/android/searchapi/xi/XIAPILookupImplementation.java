package com.selvimex.core.android.searchapi.xi;

import com.selvimex.core.android.network.CommunicationManager;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.APILookupCallbackInterface;
import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.APIParser;
import com.selvimex.core.android.searchapi.BaseAPILookup;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.partnerapi3.model.SearchResultModel;
import com.selvimex.core.android.searchapi.xi.url.XIUrlParser;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * <p>
 * A lookup implementation for expanded search result.
 * </p>
 */
public class XIAPILookupImplementation extends BaseAPILookup<SearchResultModel>
{
    /**
     * Logging tag
     */
    private static final String TAG = "CORE_XIAPILookupImplementation";

    /**
     * These settings are passed to the URL parser in parseUrl. Unset arrays and phase go through
     * as null, zoom defaults to 0 and auto expand to true.
     */
    private SearchParameters.SearchPhase mPhaseValue;
    private String mRelevanceLevel = null;
    private String mSearchIndex = null;
    private int mZoomLevel = 0;
    private boolean mAutoExpand = true;
    private int[] mViewPx;
    private int[] mAdjPx;

    /**
     * Holds an instance of the configured {@link XIUrlParser}.
     */
    protected XIUrlParser mUrlParser;

    /**
     * The {@link APIParser} used for parsing the response.
     */
    protected APIParser<SearchResultModel> mAPIParser;

    /**
     * Default constructor
     * 
     * @param communicationManager
     *            reference to the {@link CommunicationManager}
     * @param lookupCallbackInterface
     *            registered callback
     */
    public XIAPILookupImplementation(CommunicationManager communicationManager,
            APILookupCallbackInterface lookupCallbackInterface)
    {
        super(communicationManager, lookupCallbackInterface);
    }

    /**
     * Sets the view bounding box in pixels.
     * 
     * @param aViewPx
     *            the view bounding box in pixels.
     */
    public void setViewPx(int[] aViewPx)
    {
        // The array is stored by reference, so later changes by the caller show up in the next
        // built URL.
        mViewPx = aViewPx;
    }

    /**
     * Sets the adjusted view bounding box in pixels.
     * 
     * @param aAdjPx
     *            the adjusted view bounding box in pixels.
     */
    public void setAdjPx(int[] aAdjPx)
    {
        mAdjPx = aAdjPx;
    }

    /**
     * Sets the {@link XIUrlParser}
     * 
     * @param aUrlParser
     *            an instance of a {@link XIUrlParser}
     */
    public void setURLParser(XIUrlParser aUrlParser)
    {
        mUrlParser = aUrlParser;
    }

    /**
     * Sets the {@link APIParser}
     * 
     * @param aAPIParser
     *            an instance of a {@link APIParser}
     */
    public void setAPIParser(APIParser<SearchResultModel> aAPIParser)
    {
        mAPIParser = aAPIParser;
    }

    /**
     * <p>
     * Sets the level of relevance to be computed in the xi query.
     * </p>
     * 
     * @param relevanceLevel
     *            the relevance level.
     */
    public void setRelevanceLevel(String relevanceLevel)
    {
        mRelevanceLevel = relevanceLevel;
    }

    /**
     * <p>
     * Sets search index which is used to look for search string
     * </p>
     * 
     * @param searchIndex
     *            an string( yp, geo or wp).
     */
    public void setSearchIndex(String searchIndex)
    {
        mSearchIndex = searchIndex;
    }

    /**
     * <p>
     * Gets search index which is used to look for search string
     * </p>
     * 
     * @return searchIndex an string( yp, geo or wp).
     */
    public String getSearchIndex()
    {
        return mSearchIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SearchResultModel parseResponse(byte[] aResponseData) throws APINoHitsException
    {
        // setAPIParser must have been called before a response is parsed.
        return mAPIParser.parse(aResponseData);
    }

    /**
     * Parses and builds the URL for searching
     */
    @Override
    protected void parseUrl()
    {
        // setURLParser must have been called before this runs. Without a location, null is passed
        // instead of an empty array.
        double[] location = null;

        if (haveLocation())
        {
            // Longitude comes first, then latitude, e.g. {18.07, 59.33}.
            location = new double[2];
            location[0] = mLocation.getLongitude();
            location[1] = mLocation.getLatitude();
        }

        // The country overload is used only when a country is set. Both calls pass the same
        // leading arguments, with DisplayType.UNKNOWN and a null just before the optional country.
        if (haveCountryParameter() == true)
        {
            mUrl = mUrlParser.getURL(mSearchTerm, CoreSearchResult.DisplayType.UNKNOWN, mRelevanceLevel, location, mIndex, mCount,
                    mGeoArea, mZoomLevel, isAutoExpand(), mPhaseValue, mAdjPx, mViewPx, null, mCountry);
        }
        else
        {
            mUrl = mUrlParser.getURL(mSearchTerm, CoreSearchResult.DisplayType.UNKNOWN, mRelevanceLevel, location, mIndex, mCount,
                    mGeoArea, mZoomLevel, isAutoExpand(), mPhaseValue, mAdjPx, mViewPx, null);
        }

        // debug
        {
            // Logs the complete built URL, including the search term.
            DebugLog.logDebug(TAG, mUrl);
        }
    }

    /**
     * Determines if a location value was set
     * 
     * @return true if location is set else if false
     */
    private boolean haveLocation()
    {
        return (mLocation != null);
    }

    /**
     * Determines if a country parameter was set
     * 
     * @return true if country is set else if false
     */
    private boolean haveCountryParameter()
    {
        return (mCountry != null);
    }

    /**
     * <p>
     * Gets the map zoom level
     * </p>
     * 
     * @return mZoomLevel the map zoom level
     */
    public int getZoomLevel()
    {
        return mZoomLevel;
    }

    /**
     * <p>
     * Sets map zoom level
     * </p>
     * 
     * @param mZoomLevel
     *            map zoom level
     */
    public void setZoomLevel(int mZoomLevel)
    {
        // No range check is made; the value goes into the URL as given.
        this.mZoomLevel = mZoomLevel;
    }

    /**
     * <p>
     * Gets whether auto expand parameter is set or not
     * </p>
     * 
     * @return mAutoExpand true if auto expand is enabled otherwise false
     */
    public boolean isAutoExpand()
    {
        return mAutoExpand;
    }

    /**
     * <p>
     * Set whether auto expand parameter should be set or not
     * </p>
     * 
     * @param mAutoExpand
     *            true if auto expand should be enabled otherwise false
     */
    public void setAutoExpand(boolean mAutoExpand)
    {
        // Read through isAutoExpand when the URL is built, so set it before parseUrl runs.
        this.mAutoExpand = mAutoExpand;
    }

    /**
     * <p>
     * Gets the current search phase
     * </p>
     * 
     * @return mPhaseValue current search phase
     */
    public SearchParameters.SearchPhase getPhaseValue()
    {
        return mPhaseValue;
    }

    /**
     * <p>
     * Sets the current search phase
     * </p>
     * 
     * @param mPhaseValue
     *            the current search phase
     */
    public void setPhaseValue(SearchParameters.SearchPhase mPhaseValue)
    {
        // The phase may stay null; it is handed to the URL parser unchanged.
        this.mPhaseValue = mPhaseValue;
    }
}
