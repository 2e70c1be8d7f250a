/*
 * Realm-storable latitude and longitude pair. The public getters and setters go through the
 * realmGet$ and realmSet$ methods of the proxy interface rather than touching the fields, so a
 * Realm proxy subclass that overrides those methods is used in their place; on a plain instance
 * they simply read and write the two fields.
 */
package com.core.nautical.poi.model;

import io.realm.RealmModel;
import io.realm.internal.RealmObjectProxy;
import io.realm.LocationRealmRealmProxyInterface;

public class LocationRealm
        implements RealmModel, LocationRealmRealmProxyInterface {
    /**
     * Column names for queries on the coordinates; each string equals the field name it refers to.
     */
    public static final String LATITUDE_COLUMN  = "latitude";
    public static final String LONGITUDE_COLUMN = "longitude";

    private double latitude;
    private double longitude;

    public LocationRealm() {
        // Managed proxies need their Realm context set up on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public double getLatitude() {
        return realmGet$latitude();
    }

    public double getLongitude() {
        return realmGet$longitude();
    }

    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);
    }

    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public void realmSet$latitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(double longitude) {
        this.longitude = longitude;
    }
}
