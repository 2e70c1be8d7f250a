/*
 * ORMLite row mapping for the nauticalroutewaypoint table; each row links to its NauticalRoute
 * through a foreign column and exposes only its coordinates.
 */
package com.core.nautical.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;

/**
 * One waypoint of a legacy route, ordered within it by position.
 */
@DatabaseTable(tableName = "nauticalroutewaypoint", daoClass = AndroidBaseDaoImpl.class)
public class NauticalRouteWaypoint {

    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    @DatabaseField
    private int position;
    /**
     * ORMLite stores only the route's id here, so a loaded waypoint's route holds just that id
     * unless it is refreshed.
     */
    @DatabaseField(foreign = true)
    private NauticalRoute nauticalRoute;

    /**
     * ORMLite needs this no-argument constructor to build rows by reflection.
     */
    public NauticalRouteWaypoint() {
    }


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
