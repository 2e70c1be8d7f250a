/*
 * Builds a one-line display address from a reverse-geocoding response using only its first
 * feature. A street part and a city part are pulled from tagged geo areas, and then they are
 * joined. A response that is missing any part of the path to that data yields null instead of
 * throwing.
 */
package com.core.nautical.weather.model.ui.transformer;

import com.core.nautical.revgeo.model.Features;
import com.core.nautical.revgeo.model.GeoAreas;
import com.core.nautical.revgeo.model.RevGeocodeResponse;
import com.core.nautical.weather.model.ui.AddressUI;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RevGeoCodeDataToAdressUITransformer {

    public static final String CITY_TAG = "CITY";

    public static final String STREET_TAG = "STREET";

    public AddressUI transform(RevGeocodeResponse revGeocodeResponse) {
        // Any NullPointerException raised here or in the helpers is caught, as is an empty feature
        // list; both give null.
        try {
            Features features = revGeocodeResponse.getGeocodeResult().getFeatures().get(0);
            String street = getStreetAddress(features);
            String city = getCityName(features);
            return new AddressUI(mergeAddress(street, city));
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            return null;
        }
    }

    private String getCityName(Features features) {
        return extractGeoAreaFromTag(features.getGeoAreas(), CITY_TAG);
    }

    /**
     * Example: street "Main St" with number "12" gives "Main St 12". With no STREET area but a
     * non-empty street id, the feature name is used as the street. A number without any street is
     * dropped.
     */
    private String getStreetAddress(Features features) {
        String street = extractGeoAreaFromTag(features.getGeoAreas(), STREET_TAG);
        String streetNumber = features.getStreetNumber();
        if (StringUtils.isNotEmpty(streetNumber)) {
            if (StringUtils.isEmpty(street) && StringUtils.isNotEmpty(features.getStreetId())) {
                street = features.getName();
            }
            if (StringUtils.isNotEmpty(street)) {
                street += " " + streetNumber;
            }
        }
        return street;
    }

    /**
     * Returns the name of the first non-null area whose type matches the tag exactly. A matching
     * area with an empty name is skipped and the search goes on; null is returned when nothing
     * matches.
     */
    private String extractGeoAreaFromTag(List<GeoAreas> geoAreas, String tag) {
        for (GeoAreas area : geoAreas) {
            if ((area != null) && tag.equals(area.getAreaType())) {
                if (StringUtils.isNotEmpty(area.getAreaName())) {
                    return area.getAreaName();
                }
            }
        }
        return null;
    }

    /**
     * Gives "Main St 12, Springfield" when both parts are present and whichever part exists when
     * only one is. It gives null when both are empty, so the AddressUI then holds null.
     */
    private String mergeAddress(String street, String city) {
        if (StringUtils.isEmpty(street) && StringUtils.isEmpty(city)) {
            return null;
        }
        if (!StringUtils.isNotEmpty(street)) {
            street = "";
        }
        if (StringUtils.isNotEmpty(street) && StringUtils.isNotEmpty(city)) {
            return street + ", " + city;
        }
        return StringUtils.isNotEmpty(street) ? street : city;
    }
}
