/*
 * Mutable point with latitude, longitude and an index, usable wherever a GeoPosition is expected;
 * all three fields stay zero until set.
 */
package com.core.nautical.route.map.model;

import com.core.nautical.location.GeoPosition;

public class CoordinateModel implements GeoPosition
{
    /**
     * Position number assigned by RouteDetailMapper, starting at 1 for the first decoded point.
     */
    private int index;
    private double latitude;
    private double longitude;

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }
}
