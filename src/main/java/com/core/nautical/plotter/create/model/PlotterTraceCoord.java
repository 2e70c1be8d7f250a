/*
 * Realm-persisted single point of a trace, held with its latitude, longitude and speed, and stored
 * in the coordinate list of ActualPlotter. The public getters and setters forward to the
 * realmGet$/realmSet$ accessors. A managed Realm proxy overrides those accessors to read and write
 * the database row, while an unmanaged instance just uses its fields. Other code should go through
 * the public methods rather than touching the fields. The column constants let queries name the
 * stored fields.
 */
package com.core.nautical.plotter.create.model;

import io.realm.RealmModel;
import io.realm.PlotterTraceCoordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PlotterTraceCoord implements IRecordedPlotterCoord, PlotterTraceCoordRealmProxyInterface, RealmModel {
    /**
     * The string values must equal the field names, since Realm resolves query fields by name.
     */
    public static final String LATITUDE_COLUMN = "latitude";
    public static final String LONGITUDE_COLUMN = "longitude";
    public static final String SPEED = "speed";
    private double latitude;
    private double longitude;
    private double speed;

    public PlotterTraceCoord() {
        // managed proxies get their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public double getLatitude() {
        // Goes through the accessor so that a managed proxy reads the database value instead of
        // this object's unused field.
        return realmGet$latitude();
    }

    @Override
    public void setLatitude(double latitude) {
        realmSet$latitude(latitude);

    }

    @Override
    public double getLongitude() {
        return realmGet$longitude();
    }

    @Override
    public void setLongitude(double longitude) {
        realmSet$longitude(longitude);
    }

    @Override
    public double getSpeed() {
        return realmGet$speed();
    }

    @Override
    public void setSpeed(double speed) {
        realmSet$speed(speed);
    }

    /**
     * Raw accessors required by the generated proxy interface; Realm overrides them on managed
     * objects, which is why the public methods above call these.
     */
    @Override
    public double realmGet$latitude() {
        return latitude;
    }

    @Override
    public double realmGet$longitude() {
        return longitude;
    }

    @Override
    public double realmGet$speed() {
        return speed;
    }

    @Override
    public void realmSet$latitude(double value) {
        latitude = value;
    }

    @Override
    public void realmSet$longitude(double value) {
        longitude = value;
    }

    @Override
    public void realmSet$speed(double value) {
        speed = value;
    }
}
