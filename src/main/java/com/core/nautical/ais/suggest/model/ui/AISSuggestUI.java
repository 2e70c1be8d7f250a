/*
 * Holds one row of the vessel suggestion list as plain getters and setters with no validation.
 * Each field keeps its Java default (null, 0 or false) until it is set.
 */
package com.core.nautical.ais.suggest.model.ui;

/**
 * This model class is used to bind the AIS Suggestion list
 */
public class AISSuggestUI
{
    private String mName;
    private String mCallsign;
    /**
     * Stores preformatted display text, such as "120M" or the dash placeholder, rather than a
     * number.
     */
    private String mLength;
    private String mType;
    /**
     * Keeps the MMSI as text, because the adapter shows it directly in a TextView.
     */
    private String mMMSI;
    /**
     * Drawable resource id for the flag; it stays 0 until set, and the adapter passes it straight
     * to setImageResource.
     */
    private int mFlagIcon;
    private double mLat;
    private double mLon;
    /**
     * Chooses the adapter's view type, so true rows get the swipeable favorite layout and its
     * visible icon.
     */
    private boolean mIsFavorite;

    public String getName()
    {
        return mName;
    }

    public void setName(final String name)
    {
        mName = name;
    }

    public String getCallsign()
    {
        return mCallsign;
    }

    public void setCallsign(final String callsign)
    {
        mCallsign = callsign;
    }

    public String getLength()
    {
        return mLength;
    }

    public void setLength(final String length)
    {
        mLength = length;
    }

    public String getMMSI()
    {
        return mMMSI;
    }

    public void setMMSI(final String MMSI)
    {
        mMMSI = MMSI;
    }

    public String getType()
    {
        return mType;
    }

    public void setType(final String type)
    {
        mType = type;
    }

    public int getFlagIcon()
    {
        return mFlagIcon;
    }

    public void setFlagIcon(final int flagIcon)
    {
        mFlagIcon = flagIcon;
    }

    public double getLat()
    {
        return mLat;
    }

    public void setLat(final double lat)
    {
        mLat = lat;
    }

    public double getLon()
    {
        return mLon;
    }

    public void setLon(final double lon)
    {
        mLon = lon;
    }

    public boolean isFavorite()
    {
        return mIsFavorite;
    }

    public void setFavorite(final boolean favorite)
    {
        mIsFavorite = favorite;
    }
}
