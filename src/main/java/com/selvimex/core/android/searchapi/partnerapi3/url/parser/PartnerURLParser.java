/*
 * Base for partner API URL builders. Subclasses supply the settings, path, base URL and the two
 * country-aware getURL overloads. This class adds convenience overloads that fill in the country,
 * and static helpers that turn a zero-based start into the one-based inclusive range the request
 * uses.
 */
package com.selvimex.core.android.searchapi.partnerapi3.url.parser;

import android.content.Context;
import android.location.Location;

import com.core.res.R;
import com.selvimex.core.android.searchapi.URLParser;
import com.selvimex.core.android.settings.model.PartnerApiSearchMobileBasicSettings;
import com.selvimex.core.android.settings.model.Settings;

public abstract class PartnerURLParser extends URLParser
{
    public PartnerURLParser(Settings settings, String appCode)
    {
        super(settings, appCode);
    }

    public String getURL(String selvimexId)
    {
        // The app code is passed in the country position, so the by-id lookup sends it as the
        // country value.
        return getURL(mAppCode, selvimexId);
    }

    public abstract String getURL(String country, String selvimexId);

    public abstract String getURL(String country, String searchWord, String category, Integer fromList, Integer pageSize, Location location,
            String storeType);

    public String getURL(Context context, String searchWord, String category, Integer fromList, Integer pageSize, Location location,
            String storeType)
    {
        // Here the country comes from the region string resource instead of the app code.
        String country = context.getResources().getString(R.string.region);
        return getURL(country, searchWord, category, fromList, pageSize, location, storeType);
    }

    protected abstract PartnerApiSearchMobileBasicSettings getPartnerApiSearchMobileBasicSettings();

    @Override
    protected abstract String getPath();

    @Override
    protected abstract String getBaseUrl();

    public static int getFromList(int start)
    {
        return start + 1;
    }

    /**
     * The last position is inclusive: start 50 with 25 per page gives 75, which pairs with
     * getFromList's 51.
     */
    public static int getToList(int start, int resultsPerPage)
    {
        return start + resultsPerPage;
    }
}
