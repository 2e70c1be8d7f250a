package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * This is a response object. Contains more information about the search and meta data specific to the API. 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiMetaData {

    /**
     * Every count is a primitive int, so a count missing from the response reads as 0 and cannot
     * be told apart from a real zero. No setter checks the range, so a negative value is stored as
     * received.
     */
    private int     numberOfWhiteHits;
    private int     numberOfYellowHits;
    /**
     * searchWordFull and searchWord are held separately and stay null when their key is absent;
     * nothing here derives one from the other.
     */
    private String  searchWordFull;
    /**
     * preferredIndex is kept as a free string; no set of allowed values is checked here.
     */
    private String  preferredIndex;
    private String  searchWord;
    /**
     * geoSearchWord and numberOfGeoHits are independent fields, so a null word says nothing about
     * the count.
     */
    private String  geoSearchWord;
    private int     numberOfGeoHits;
    private int     numberOfWebShops;

    /**
     * Gets preferred index.
     * 
     * @return preferred index.
     */
    public String getPreferredIndex() {
        return preferredIndex;
    }

    /**
     * Sets Preferred index.
     * 
     * @param preferredIndex
     *            preferred index.
     */
    public void setPreferredIndex(String preferredIndex) {
        this.preferredIndex = preferredIndex;
    }

    /**
     * Gets number of yellow hits.
     * 
     * @return the number of Yellow (Business) results.
     */
    public int getNumberOfYellowHits() {
        return numberOfYellowHits;
    }

    /**
     * Sets number of yellow hits.
     * 
     * @param numberOfYellowHits
     *            the number of Yellow (Business) results.
     */
    public void setNumberOfYellowHits(int numberOfYellowHits) {
        this.numberOfYellowHits = numberOfYellowHits;
    }

    /**
     * Gets the number of White (Consumer) results. 
     * 
     * @return the number of White (Consumer) results.
     */
    public int getNumberOfWhiteHits() {
        return numberOfWhiteHits;
    }

    /**
     * Sets White hits.
     * 
     * @param numberOfWhiteHits
     *            the number of White (Consumer) results.
     */
    public void setNumberOfWhiteHits(int numberOfWhiteHits) {
        this.numberOfWhiteHits = numberOfWhiteHits;
    }

    /**
     * Gets search word.
     * 
     * @return the search word.
     */
    public String getSearchWord() {
        return searchWord;
    }

    /**
     * Sets search word.
     * 
     * @param searchWord
     *            the search word.
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * Gets the search word as seen by the user.
     * 
     * @return the search word as seen by the user.
     */
    public String getSearchWordFull() {
        return searchWordFull;
    }

    /**
     * Sets search word as seen by the user.
     * 
     * @param searchWordFull
     *            the search word as seen by the user.
     */
    public void setSearchWordFull(String searchWordFull) {
        this.searchWordFull = searchWordFull;
    }

    /**
     * Gets geo search word.
     * 
     * @return the geo search phrase.
     */
    public String getGeoSearchWord() {
        return geoSearchWord;
    }

    /**
     * Sets geo search word.
     * 
     * @param geoSearchWord
     *            the geo search phrase.
     */
    public void setGeoSearchWord(String geoSearchWord) {
        this.geoSearchWord = geoSearchWord;
    }

    /**
     * Gets the number of GEO results.
     * 
     * @return the number of GEO results.
     */
    public int getNumberOfGeoHits() {
        return numberOfGeoHits;
    }

    /**
     * Sets number of GEO results found.
     * 
     * @param numberOfGeoHits
     *            the number of GEO results.
     */
    public void setNumberOfGeoHits(int numberOfGeoHits) {
        this.numberOfGeoHits = numberOfGeoHits;
    }

    /**
     * Gets number of webshops found.
     * 
     * @return the number of webshops.
     */
    public int getNumberOfWebShops() {
        return numberOfWebShops;
    }

    /**
     * Sets number of webshops found.
     * 
     * @param numberOfWebShops
     *            the number of webshops.
     */
    public void setNumberOfWebShops(int numberOfWebShops) {
        this.numberOfWebShops = numberOfWebShops;
    }

}
