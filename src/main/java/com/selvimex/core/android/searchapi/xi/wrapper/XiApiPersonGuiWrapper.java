/*
 * Adapts search-result features describing people for the GUI, in the same way as the location
 * wrapper: wrap builds wrappers from features and silently drops rejected ones, and findItemWithId
 * selects one by id. The getters read the inherited mFeature on each call. getName and
 * getAddressString throw MissingAPIPropertyException when their value is blank. getLocations
 * gathers coordinates from every address of the feature rather than from a single point.
 */
package com.selvimex.core.android.searchapi.xi.wrapper;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.wrapper.PersonGUIWrapper;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.searchapi.xi.model.Address;
import com.selvimex.core.android.searchapi.xi.model.Feature;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class XiApiPersonGuiWrapper extends XiApiGuiWrapper implements
        PersonGUIWrapper {
    public XiApiPersonGuiWrapper(Feature person)
            throws XIInvalidSearchResultException {
        super(person);
    }

    /**
     * Keeps input order; features whose constructor throws XIInvalidSearchResultException are
     * omitted, so the result may be shorter than the input or empty.
     */
    public static List<PersonGUIWrapper> wrap(List<Feature> persons) {
        List<PersonGUIWrapper> wrappers = new ArrayList<PersonGUIWrapper>();

        for (Feature p : persons) {
            try {
                wrappers.add(new XiApiPersonGuiWrapper(p));
            } catch (XIInvalidSearchResultException e) {
                // skip invalid items
            }

        }

        return wrappers;
    }

    /**
     * The first non-null item with a matching id wins, so duplicates resolve to the earliest
     * entry. An item whose id cannot be read becomes an unchecked Error that stops the search, and
     * a search with no match throws MissingAPIPropertyException.
     */
    public static PersonGUIWrapper findItemWithId(List<PersonGUIWrapper> items, String id) throws MissingAPIPropertyException {
        for (PersonGUIWrapper item : items) {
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
        throw new MissingAPIPropertyException("Person with id " + id + " not found in search results returned by SearchService");
    }

    @Override
    public String getAddressString() throws MissingAPIPropertyException {
        // The street name comes from the feature's main address through inherited helpers.
        String streetName = getStreetName(getMainAddress(mFeature));
        String streetNumber = "";
        if (!StringUtils.isBlank(streetNumber) && !StringUtils.isBlank(streetName)) {
            streetName += ",";
        }

        // Only non-blank parts are joined; if nothing remains, the method throws instead of
        // returning an empty string.
        String streetSection = StringUtils.joinNonBlank(new String[]{streetName, streetNumber});

        if (StringUtils.isBlank(streetSection)) {
            throw new MissingAPIPropertyException("No address details");
        }

        return streetSection;
    }

    @Override
    public String getName() throws MissingAPIPropertyException {
        if (mFeature == null) {
            throw new MissingAPIPropertyException("Invalid feature.");
        }
        // A blank name, not only a null one, counts as missing.
        if (StringUtils.isBlank(mFeature.getName())) {
            throw new MissingAPIPropertyException("Feature has no name.");
        }

        return mFeature.getName();
    }

    @Override
    public Collection<com.selvimex.core.android.searchapi.generic.model.Address> getAddresses()
            throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public List<LookupLocation> getLocations()
            throws MissingAPIPropertyException {
        List<LookupLocation> locations = new ArrayList<LookupLocation>();

        // try to find one or more locations
        if (mFeature != null && mFeature.getAddresses() != null
                && mFeature.getAddresses().length > 0) {
            // Each address adds at most one location, in array order. Null addresses and those
            // without exactly two coordinates are skipped, so three addresses with one lacking
            // geometry yield two locations.
            for (Address address : mFeature.getAddresses()) {
                if (address != null
                        && address.getGeometry() != null
                        && address.getGeometry().getLocationCoordinates() != null
                        && address.getGeometry().getLocationCoordinates().length == 2) {
                    LookupLocation l = new LookupLocation();
                    double[] coordinates = address.getGeometry()
                            .getLocationCoordinates();
                    // Coordinates are stored longitude first, so index 1 becomes the latitude and
                    // index 0 the longitude.
                    l.setLatitude(coordinates[1]);
                    l.setLongitude(coordinates[0]);
                    locations.add(l);
                }
            }
        }

        // An empty result is reported as an exception, so callers never receive an empty list.
        if (locations.isEmpty()) {
            throw new MissingAPIPropertyException(
                    "No locations found for wp feature " + mFeature.getName());
        }

        return locations;
    }

    @Override
    public String getPostCode() throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public String getPostArea() throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public String getPersonTitle() throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public String getPersonAddressString(int index)
            throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public String getPrimaryTelephoneNumberFromFeature()
            throws MissingAPIPropertyException {
        return null;
    }

    @Override
    public List<String> getLinks(String listingFormat) throws MissingAPIPropertyException {
        return null;
    }
}
