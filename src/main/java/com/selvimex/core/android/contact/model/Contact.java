/*
 * Plain data holder for one contact, read and written only through getters and setters, with no
 * validation, copying or derived values. Array and collection setters keep the reference they are
 * given, so later changes made by the caller show through the getters. Fields stay null until set,
 * except the phone number type, which has a starting value.
 */
package com.selvimex.core.android.contact.model;

import com.selvimex.core.android.location.LookupLocation;
import com.selvimex.core.android.searchapi.generic.model.PhoneNumber;

import java.util.Collection;

/**
 * Holds contact information.
 */
public class Contact {

    /**
     * Kept apart from mPhone: setting one never updates the other, so callers that need both must
     * set both.
     */
    private String mDefaultPhoneNumber;
    private Address[] mAddresses;
    private Email[] mEmail;
    private String mId;
    private String mName;
    /**
     * The two address lines are stored separately from mAddresses, and nothing in this class keeps
     * them consistent with each other.
     */
    private String mAddressFirstLine;
    private String mAddressSecondLine;
    private Collection<PhoneNumber> mPhone;
    /**
     * A contact whose type was never set reports 12 from getPhoneNumberType.
     */
    private int mPhoneNumberType = 12;
    private Website[] mWebsites;
    private IM[] mImAddresses;
    private LookupLocation[] mLocations;
    private Organization mOrganization;
    private String[] mNotes;
    /**
     * Held as free text, and no code in this class converts it to or from the integer COUNTRY_
     * constants below.
     */
    private String mSearchCountry;

    public final static String BUNDLE_KEY = "com.selvimex.common.android.contact.model.Contact";

    public static final int COUNTRY_SE = 46;
    public static final int COUNTRY_DK = 45;
    public static final int COUNTRY_NO = 47;
    
    public static final String TAG = "CORE_CONTACT";

    public Organization getOrganization() {
        return mOrganization;
    }

    public void setOrganization(Organization organization) {
        this.mOrganization = organization;
    }
    
    public IM[] getImAddresses() {
        return mImAddresses;
    }

    public void setImAddresses(IM[] imAddress) {
        this.mImAddresses = imAddress;
    }

    public String[] getNotes() {
        return mNotes;
    }

    public void setNotes(String[] notes) {
        this.mNotes = notes;
    }

    public Address[] getAddresses() {
        return mAddresses;
    }

    /**
     * Replaces the whole array, since there is no method to add a single address.
     */
    public void setAddresses(Address[] mAddress) {
        this.mAddresses = mAddress;
    }

    public Email[] getEmail() {
        return mEmail;
    }

    public void setEmail(Email[] mEmail) {
        this.mEmail = mEmail;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public Collection<PhoneNumber> getPhone() {
        return mPhone;
    }

    /**
     * Stores the caller's collection as is, so a null argument makes getPhone return null.
     */
    public void setPhone(Collection<PhoneNumber> mPhone) {
        this.mPhone = mPhone;
    }

    public Website[] getWebsites() {
        return mWebsites;
    }

    public void setWebsites(Website[] mWebsites) {
        this.mWebsites = mWebsites;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    /**
     * 
     * @param address the first line in the address
     */
    public void setAddressFirstLine(String address) {
        mAddressFirstLine = address;
    }

    /**
     * 
     * @return the first line in the address
     */
    public String getAddressFirstLine() {
        return mAddressFirstLine;
    }

    /**
     * 
     * @param address the second line in the address
     */
    public void setAddressSecondLine(String address) {
        mAddressSecondLine = address;
    }

    /**
     * 
     * @return the second line in the address
     */
    public String getAddressSecondLine() {
        return mAddressSecondLine;
    }

    public LookupLocation[] getLocations() {
        return mLocations;
    }

    public void setLocations(LookupLocation[] locations) {
        this.mLocations = locations;
    }

    public String getDefaultPhoneNumber() {
        return mDefaultPhoneNumber;
    }
    
    /**
     * @param line the default phone number
     */
    public void setDefaultPhoneNumber(String line) {
        mDefaultPhoneNumber = line;
    }
    
    public int getPhoneNumberType() {
        return mPhoneNumberType;
    }
    
    public void setPhoneNumberType(int type) {
        mPhoneNumberType = type;
    }
    
    public String getSearchCountry() {
        return mSearchCountry;
    }
    
    public void setSearchCountry(String line) {
        mSearchCountry = line;
    }

}
