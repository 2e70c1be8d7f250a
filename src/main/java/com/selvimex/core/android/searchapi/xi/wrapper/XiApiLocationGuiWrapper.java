/*
 * Adapts search-result features into location entries for the GUI: wrap turns a feature list into
 * wrappers, dropping any the constructor rejects, and findItemWithId later picks one out by id.
 * Each wrapper reads the inherited mFeature field on every call, so the address and coordinate
 * getters throw MissingAPIPropertyException when data is absent instead of returning partial
 * values. getLocation prefers the feature's geometry point and falls back to its route point,
 * reading coordinate arrays as longitude first and latitude second.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.wrapper.LocationGUIWrapper;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class XiApiLocationGuiWrapper extends XiApiGuiWrapper implements
        LocationGUIWrapper {

    /**
     * Keeps input order; a feature the constructor rejects with XIInvalidSearchResultException is
     * left out, so an all-invalid input yields an empty list rather than an error.
     */
    public static List<LocationGUIWrapper> wrap(List<Feature> features) {
        List<LocationGUIWrapper> wrappers = new ArrayList<LocationGUIWrapper>();

        for (Feature l : features) {
            try {
                wrappers.add(new XiApiLocationGuiWrapper(l));
            } catch (XIInvalidSearchResultException e) {
                // skip invalid items
            }

        }

        return wrappers;
    }

    /**
     * Returns the first non-null item whose id matches, so with duplicate ids the earliest entry
     * wins and null entries are skipped. A failure to read any visited item's id aborts the search
     * as an unchecked Error, and a search with no match ends in MissingAPIPropertyException.
     */
    public static LocationGUIWrapper findItemWithId(List<LocationGUIWrapper> items,
            String id) throws MissingAPIPropertyException {
        for (LocationGUIWrapper item : items) {
            if(item != null) {
                boolean matches;
                try {
                    matches = StringUtils.isEqual(item.getId(), id);
                } catch (MissingAPIPropertyException e) {
                    throw new Error("item was missing id");
                }
                if (matches) {
                    return item;
                }
            }
        }
        throw new MissingAPIPropertyException("Location with id " + id + " not found in search results returned by SearchService");
    }

    public XiApiLocationGuiWrapper(Feature f)
            throws XIInvalidSearchResultException {
        super(f);
    }

    @Override
    public String getAddress() throws MissingAPIPropertyException {
        StringBuilder b = new StringBuilder();

        if (mFeature == null) {
            throw new MissingAPIPropertyException("Invalid feature.");
        }
        Address address = mFeature.getAddress();
        if (address == null) {
            throw new MissingAPIPropertyException("Location has no address.");
        }

        // build label sections
        if (StringUtils.isBlank(address.getLabel())) {
            throw new MissingAPIPropertyException(
                    "Location has no label in address.");
        }

        b.append(address.getLabel());
        // Postcode and area are joined with blank parts skipped, and the ", " separator is added
        // only when something remains, so a blank postcode and area give just the label with no
        // trailing comma.
        String postcodeAreaSection = StringUtils.joinNonBlank(new String[]{address.getPostcode(),
                address.getArea()});
        if (!StringUtils.isBlank(postcodeAreaSection)) {
            b.append(", ");
            b.append(postcodeAreaSection);
        }

        return b.toString();
    }

    @Override
    public LookupLocation getLocation() throws MissingAPIPropertyException {
        LookupLocation l = null;

        // Requires exactly two coordinates; a missing geometry, or an array of any other length,
        // falls through to the route point.
        if (mFeature != null && mFeature.getGeometry() != null
                && mFeature.getGeometry().getLocationCoordinates() != null
                && mFeature.getGeometry().getLocationCoordinates().length == 2) {
            l = new LookupLocation();
            double[] coords = mFeature.getGeometry().getLocationCoordinates();
            // Index 0 is longitude and index 1 is latitude, so [10.75, 59.91] becomes latitude
            // 59.91 and longitude 10.75.
            l.setLatitude(coords[1]);
            l.setLongitude(coords[0]);
        }

        // check if no location was found and try get a route point instead.
        if (l == null) {
            // getRouteLocation either returns a location or throws, so this method never returns
            // null.
            l = getRouteLocation();
        }

        return l;
    }

    @Override
    public LookupLocation getRouteLocation() throws MissingAPIPropertyException {
        LookupLocation l = null;

        if (mFeature != null && mFeature.getRoutePoint() != null
                && mFeature.getRoutePoint().getCoordinates() != null
                && mFeature.getRoutePoint().getCoordinates().length == 2) {
            l = new LookupLocation();
            double[] coords = mFeature.getRoutePoint().getCoordinates();
            l.setLatitude(coords[1]);
            l.setLongitude(coords[0]);
        }

        // Reached when the feature or its route point is missing or does not hold exactly two
        // coordinates; the message includes the company name only when a feature exists.
        if (l == null) {
            throw new MissingAPIPropertyException(
                    "No route location in XI API location feature: "
                            + (mFeature != null ? mFeature.getCompanyName() : null));
        }

        return l;
    }

}
