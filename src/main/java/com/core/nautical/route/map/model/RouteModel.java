/*
 * Plain holder for a route's uuid and its ordered coordinate list; the list reference is stored
 * and returned as given, without copying.
 */
package com.core.nautical.route.map.model;

import java.util.List;

public class RouteModel
{
    private String uuid;
    private List<CoordinateModel> coordinates;

    public String getUuid()
    {
        return uuid;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    public List<CoordinateModel> getCoordinates()
    {
        return coordinates;
    }

    public void setCoordinates(List<CoordinateModel> coordinates)
    {
        this.coordinates = coordinates;
    }
}
