package com.selvimex.core.android.searchapi;

/**
 * Listing interface
 *
 */
public interface Listing {
    /**
     * Returns the primary telephone number
     */
    public String getPrimaryTelephoneNumber();

    /**
     * Returns the hash code from the selvimex id
     */
    public int getHashCodeFromId();

    /**
     * Returns the selvimex-id
     */
    public String getSelvimexId();
}
