/*
 * Contract for a user point of interest: getters for id, name, coordinates, index, removal flag
 * and timestamp, plus setters for four of them.
 */
package com.core.nautical.poi.model;

public interface IUserPOI {
    String getUuid();

    String getName();

    double getLatitude();

    double getLongitude();

    Integer getIndex();

    boolean isRemoved();

    long getTimestamp();

    void setUuid(String uuid);

    void setName(String name);

    void setRemoved(boolean removed);

    void setTimestamp(long timestamp);
}
