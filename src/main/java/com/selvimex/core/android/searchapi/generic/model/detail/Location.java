/*
 * Maps one geographic point tied to a selvimex id to a row of the ip_location table through
 * ORMLite. The row has free-text type and use columns beside latitude and longitude as doubles.
 * Two static helpers work on these rows: one converts a row into an android.location.Location for
 * platform APIs, and one tells whether a row's use marks it as a route point.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per stored point. The generated key lets one selvimex id have several locations.
 */
@DatabaseTable(tableName = "ip_location")
public class Location {

    public static final String SELVIMEX_ID_FIELD_NAME = "selvimex_id";

    public static final String TYPE_FIELD_NAME = "type";

    public static final String USE_FIELD_NAME = "use";

    public static final String LATITUDE_FIELD_NAME = "latitude";

    public static final String LONGITUDE_FIELD_NAME = "longitude";

    /**
     * A value stored in the use column, not a column name; isRouteLocation compares against it.
     */
    public static final String ROUTE_LOCATION_USE_FIELD_VALUE = "route";

    /**
     * Zero until ORMLite assigns the generated key on insert.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(columnName = Location.SELVIMEX_ID_FIELD_NAME)
    private String selvimexId;

    @DatabaseField(columnName = Location.TYPE_FIELD_NAME)
    private String type;

    @DatabaseField(columnName = Location.USE_FIELD_NAME)
    private String use;

    /**
     * Coordinates are primitives, so a row built with the no-argument constructor and never set
     * holds 0.0 for both.
     */
    @DatabaseField(columnName = Location.LATITUDE_FIELD_NAME)
    private double latitude;

    @DatabaseField(columnName = Location.LONGITUDE_FIELD_NAME)
    private double longitude;

    /**
     * No-argument constructor that ORMLite uses to build objects when it reads rows.
     */
    public Location() {
    }

    public Location(String selvimexId, String type, String use, double latitude, double longitude) {
        this.selvimexId = selvimexId;
        this.type = type;
        this.use = use;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public long getId() {
        return this.id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getSelvimexId() {
        return selvimexId;
    }

    public void setSelvimexId(String id) {
        this.selvimexId = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUse() {
        return this.use;
    }

    public void setUse(String use) {
        this.use = use;
    }

    /**
     * Returns null when LocationUtils.isValidLocation rejects the input, so callers must check the result.
     * Only latitude and longitude are copied, and the provider name is just a label. The Android
     * type is fully qualified because this class has the same simple name.
     */
    public static android.location.Location wrapGenericLocationToAndroidLocation(Location genericLocation) {
        android.location.Location androidLocation = null;
        if (LocationUtils.isValidLocation(genericLocation)) {
            androidLocation = new android.location.Location("SEARCH_API_PROVIDER");
            androidLocation.setLatitude(genericLocation.getLatitude());
            androidLocation.setLongitude(genericLocation.getLongitude());
        }
        return androidLocation;
    }

    /**
     * Compares use with the route value through StringUtils.isEqualIgnoreCase, with the constant
     * as the first argument. getUse is called directly on the argument, so a null genericLocation
     * throws a NullPointerException.
     */
    public static boolean isRouteLocation(Location genericLocation) {
        return StringUtils.isEqualIgnoreCase(Location.ROUTE_LOCATION_USE_FIELD_VALUE, genericLocation.getUse());
    }
}
