/*
 * Builds person search request URLs from the partner person search settings, which supply both
 * parameter names and fixed values. Both getURL overloads start from the same map of profile, key,
 * country and version, add their own parameters, and hand the map to the inherited getURL(Map) to
 * assemble the URL. Each call builds a fresh map, so calls share no request state.
 */
package com.selvimex.core.android.searchapi.partnerapi3.url.parser;

import android.location.Location;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.settings.model.PartnerApiSearchMobileBasicSettings;
import com.selvimex.core.android.settings.model.Settings;

import java.util.HashMap;
import java.util.Map;

public class URLParserPerson extends PartnerURLParser
{
    public URLParserPerson(Settings settings, String appCode)
    {
        super(settings, appCode);
    }

    @Override
    protected String getPath()
    {
        return mSettings.getPartnerApiPersonSearchMobileBasic().getPath();
    }

    @Override
    protected String getBaseUrl()
    {
        return mSettings.getPartnerApiPersonSearchMobileBasic().getDomain();
    }

    @Override
    protected PartnerApiSearchMobileBasicSettings getPartnerApiSearchMobileBasicSettings()
    {
        return mSettings.getPartnerApiPersonSearchMobileBasic();
    }

    @Override
    public String getURL(String country, String selvimexId)
    {
        PartnerApiSearchMobileBasicSettings settings = mSettings.getPartnerApiPersonSearchMobileBasic();

        Map<String, String> params = getCommonRequestParameters(country);

        // A null or blank id, as judged by StringUtils.isBlank, is refused with
        // PartnerAPIUrlException instead of producing a URL without an id.
        if (!StringUtils.isBlank(selvimexId))
        {
            params.put(settings.getParameterNames().getSelvimexId(), selvimexId);
        }
        else
        {
            throw new PartnerAPIUrlException("getURL() by id called but id was empty or null");
        }

        return getURL(params);
    }

    @Override
    public String getURL(String country, String searchWord, String category, Integer fromList, Integer pageSize, Location location,
            String storeType)
    {
        PartnerApiSearchMobileBasicSettings settings = mSettings.getPartnerApiPersonSearchMobileBasic();

        Map<String, String> params = getCommonRequestParameters(country);

        // Only null is skipped here, so an empty search word is still sent; category, by contrast,
        // is skipped when blank.
        if (searchWord != null)
        {
            params.put(settings.getParameterNames().getSearchWord(), searchWord);
        }

        // Longitude, latitude and the configured default max distance are sent together; without a
        // location none of them are sent.
        if (location != null)
        {
            params.put(settings.getParameterNames().getLongitudeParameter(), Double.toString(location.getLongitude()));
            params.put(settings.getParameterNames().getLatitudeParameter(), Double.toString(location.getLatitude()));
            params.put(settings.getParameterNames().getMaxDistanceParameter(), settings.getParameterValues().getDefaultMaxDistance());
        }

        if (!StringUtils.isBlank(category))
        {
            // The category is sent under the name the settings give for the geo parameter.
            params.put(settings.getParameterNames().getGeoParameter(), category);
        }

        if (fromList != null)
        {
            // Converts the zero-based start to the one-based value, so fromList 10 sends 11.
            params.put(settings.getParameterNames().getFromParameter(), Integer.toString(getFromList(fromList)));
        }

        // A null fromList counts from the start, 0. For example, fromList 0 with pageSize 25 sends
        // from 1 and to 25.
        if (pageSize != null)
        {
            params.put(settings.getParameterNames().getToParameter(), Integer.toString(getToList(fromList != null ? fromList : 0, pageSize)));
        }

        return getURL(params);
    }

    private Map<String, String> getCommonRequestParameters(String country)
    {
        PartnerApiSearchMobileBasicSettings settings = mSettings.getPartnerApiPersonSearchMobileBasic();

        Map<String, String> params = new HashMap<String, String>();
        // If the settings give two parameters the same name, the later put overwrites the earlier
        // one in the map. This also holds for the parameters the getURL overloads add afterwards.
        params.put(settings.getParameterNames().getProfile(), settings.getParameterValues().getProfile());
        params.put(settings.getParameterNames().getKey(), settings.getParameterValues().getKey());
        params.put(settings.getParameterNames().getCountry(), country);
        params.put(settings.getParameterNames().getVersion(), settings.getParameterValues().getVersion());

        return params;
    }
}
