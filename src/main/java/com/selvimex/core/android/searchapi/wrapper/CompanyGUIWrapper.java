package com.selvimex.core.android.searchapi.wrapper;

import android.location.Location;

import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;
import com.selvimex.core.android.searchapi.generic.model.company.Bling;
import com.selvimex.core.android.searchapi.generic.model.company.Logo;

import java.util.Collection;

/**
 * Wrapper class that will access data in the APIResponse.
 */
public interface CompanyGUIWrapper extends GUIWrapper {

	/**
	 * Get the first occurrence of "companyName" in APIResponse, in either "companyInfo" or "Feature->businessLine".
	 * The "Feature" is a list of Feature objects.
	 *
	 * @return the first occurrence of "companyName" in "companyInfo" or "Feature->businessLine".
	 */
	public String getCompanyInfoAsString() throws MissingAPIPropertyException;

	/**
	 * Get the "rating" of the first occurrence of "rating" in APIResponse, in "companyInfo".
	 *
	 * @return the "rating" of the first occurrence of "rating" in "companyInfo".
	 */
	public float getRating() throws MissingAPIPropertyException;

	/**
	 * Get the "postArea" in APIResponse, in "Feature -> postArea".
	 *
	 * @return the "postArea" in "Feature -> postArea"
	 */
	public String getPostcodeAndArea() throws MissingAPIPropertyException;

	/**
	 * Get the "MobileStyle" in APIResponse, in "CompanyInfo"
	 *
	 * @return the "MobileStyle" in "CompanyInfo"
	 */
	public String getMobileStyle() throws MissingAPIPropertyException;

	
	/**
	 * Get the "value" in APIResponse, in "Feature -> phoneNumber".
	 *
	 * @return the "value" in "Feature -> phoneNumber"
	 */
	public String getPrimaryTelephoneNumber() throws MissingAPIPropertyException;
	

	/**
	 * Returns a list of PhoneNumbers that are in APIResponse, in "Feature -> phoneNumber".
	 *
	 * @return a list of PhoneNumbers that are in "Feature -> phoneNumber"
	 */
	public Collection<PhoneNumber> getAllPhoneNumbers() throws MissingAPIPropertyException;

	/**
	 * Get the "streetName" in APIResponse, in "RoutePoint -> Coordinate".
	 *
	 * @return the "streetName" in "RoutePoint -> Coordinate"
	 */
	public String getStreetName() throws MissingAPIPropertyException;

	/**
	 * Get the first occurrence of "CompanyInfoBling" in APIResponse, in "CompanyInfo".
	 *
	 * @return the first occurrence of "CompanyInfoBling" in APIResponse, in "CompanyInfo"
	 */
	public Bling getBling() throws MissingAPIPropertyException;
	
	/**
	 * Get the first occurrence of "CompanyInfoLogo" in APIResponse, in "CompanyInfo".
	 *
	 * @return the first occurrence of "CompanyInfoLogo" in APIResponse, in "CompanyInfo"
	 */
	public Logo getLogo() throws MissingAPIPropertyException;

	/**
	 * Returns an android.location.Location, while LocationGUIWrapper and PersonGUIWrapper use
	 * LookupLocation. Like the other getters here, it declares MissingAPIPropertyException for
	 * absent response data.
	 */
	public Location getLocation() throws MissingAPIPropertyException;
}
