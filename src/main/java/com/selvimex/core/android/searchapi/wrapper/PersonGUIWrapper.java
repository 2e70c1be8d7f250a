package com.selvimex.core.android.searchapi.wrapper;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.Address;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;

import java.util.Collection;
import java.util.List;

/**
 * Wrapper class that will access data in the APIResponse.
 */
public interface PersonGUIWrapper extends GUIWrapper {

    /**
     * Get the name of the person.
     * @return the name of the person in APIResponse
     */
    String getName() throws MissingAPIPropertyException;

    /**
     * Get the title of the person.
     * @return the title of the person in APIResponse
     */
    String getPersonTitle()throws MissingAPIPropertyException;

    /**
     * Get the person address string.
     * @return the person address string
     */
    String getAddressString() throws MissingAPIPropertyException;

    /**
     * Get all addresses for this person.
     * @return Collection with the addresses for this person.
     */
    Collection<Address> getAddresses() throws MissingAPIPropertyException;

    /**
     * Get the numeric person address string.
     * @return the numeric person address string.
     */
    String getPersonAddressString(int numericProperty) throws MissingAPIPropertyException;

    /**
     * Get the "postCode" and "postArea" in APIResponse in "Feature".
     * @return the "postCode" and "postArea" in "Feature"
     */
    String getPostcodeAndArea() throws MissingAPIPropertyException;

    /**
     * Get the "postCode" in APIResponse -> "Feature -> postCode"
     * @return the "postCode" in "Feature -> postCode"
     */
    String getPostCode() throws MissingAPIPropertyException;

    /**
     * Get the "postArea" in APIResponse in "Feature -> postArea".
     * @return the "postArea" in "Feature -> postArea"
     */
    String getPostArea() throws MissingAPIPropertyException;

    /**
     *
     * Get the "phone book" telephone number in APIResponse in "Feature -> phoneNumber".
     * @return The primary phone number.
     */
    String getPrimaryTelephoneNumberFromFeature() throws MissingAPIPropertyException;

    /**
     * Returns a list of PhoneNumbers that are in APIResponse, in "Feature -> phoneNumber".
     * @return a list of PhoneNumbers that are in "Feature -> phoneNumber"
     */
    Collection<PhoneNumber> getAllPhoneNumbers() throws MissingAPIPropertyException;

    /**
     * Get the "streetName" in APIResponse, in "RoutePoint -> Coordinate".
     * @return the "streetName" in "RoutePoint -> Coordinate"
     */
    String getStreetName() throws MissingAPIPropertyException;

    /**
     * Get the list of locations for the person in the API response.
     * @return the list of locations in the API response for this person.
     */
    List<LookupLocation> getLocations() throws MissingAPIPropertyException;

    /**
     * Extracts and returns all the links from the Advert response for a person that starts with the typeName parameter.
     * For example:
     *
     * A typeName of "http://www" will extract all links that starts with that. This excludes https links. To get all links
     * for a person regardless of what prefix they have you can send the typeName "" and then everything will be returned.
     * @param typeName The link part that should be included.
     * @return Collection with the links or an empty list.
     */
    List<String> getLinks(String typeName) throws MissingAPIPropertyException;
}
