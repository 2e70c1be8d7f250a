/*
 * Carries one row of a day's forecast list, with every display value already formatted or
 * resolved. A row is either a forecast hour (item type 0) or a sunrise or sunset marker (item type
 * 1), and a marker only sets the hour, weather icon and sun description.
 */
package com.core.nautical.weather.model.ui;

public class HourWeatherUI {

    /**
     * 0 for a forecast hour and 1 for a sunrise or sunset marker, as set by the transformer.
     */
    private int mItemType;

    private String mHour;

    /**
     * Drawable resource id; stays 0 when the forecast entry has no weather symbol.
     */
    private int mWeatherIcon;

    /**
     * Stays null when the forecast entry has no precipitation.
     */
    private String mPrecipitation;

    private String mTemperature;

    private int mWindDesc;

    private int mWindIcon;

    private String mWindSpeed;

    /**
     * Wind direction in degrees plus 90; stays 0 when the entry has no wind direction.
     */
    private float mRotation;

    /**
     * String resource id, set only on sunrise and sunset markers.
     */
    private int mSunDescription;

    public String getHour() {
        return mHour;
    }

    public void setHour(String hour) {
        mHour = hour;
    }

    public int getWeatherIcon() {
        return mWeatherIcon;
    }

    public void setWeatherIcon(int weatherIcon) {
        mWeatherIcon = weatherIcon;
    }

    public String getPrecipitation() {
        return mPrecipitation;
    }

    public void setPrecipitation(String precipitation) {
        mPrecipitation = precipitation;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public void setTemperature(String temperature) {
        mTemperature = temperature;
    }

    public int getWindDesc() {
        return mWindDesc;
    }

    public void setWindDesc(int windDesc) {
        mWindDesc = windDesc;
    }

    public int getWindIcon() {
        return mWindIcon;
    }

    public void setWindIcon(int windIcon) {
        mWindIcon = windIcon;
    }

    public String getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        mWindSpeed = windSpeed;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public int getSunDescription() {
        return mSunDescription;
    }

    public void setSunDescription(int sunDescription) {
        mSunDescription = sunDescription;
    }
}
