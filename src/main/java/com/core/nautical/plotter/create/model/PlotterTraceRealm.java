/*
 * Realm-persisted record of a finished plotter trace, keyed by uuid. It carries name, coordinate
 * strings, distance, speeds, times, a timestamp and a removed flag. The class-level annotation
 * makes Firebase Realtime Database mapping skip unknown properties instead of failing. Setters
 * store values as given, but getStartTime and getTotalTime normalise units on read. A stored start
 * time at or below MIN_TIMESTAMP_MS is taken as seconds, and then both the start and the total
 * time are scaled by MS_MULTIPLIER. The scale of total time therefore depends on what was stored
 * as start time.
 */
package com.core.nautical.plotter.create.model;

import com.google.firebase.database.IgnoreExtraProperties;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.PlotterTraceRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Extra properties present in Firebase data but absent from this class are ignored during
 * deserialisation.
 */
@IgnoreExtraProperties
public class PlotterTraceRealm implements IPlotterTrace, PlotterTraceRealmRealmProxyInterface, RealmModel {

    /**
     * Factor for converting seconds to milliseconds in the time getters.
     */
    public static final int MS_MULTIPLIER = 1000;
    private String name;
    private double totalDistance;
    private double maximumSpeed;
    private double averageSpeed;
    private long startTime;
    private long totalTime;
    private long timestamp;
    private String coords;
    private String simplifiedCoords;
    private boolean removed;
    /**
     * Primary key: Realm requires each stored trace to have a distinct uuid.
     */
    @PrimaryKey
    private String uuid;

    public PlotterTraceRealm() {
        // managed proxies get their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getUuid() {
        return realmGet$uuid();
    }

    @Override
    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public double getAverageSpeed() {
        return realmGet$averageSpeed();
    }

    @Override
    public void setAverageSpeed(double avgSpeed) {
        realmSet$averageSpeed(avgSpeed);
    }

    @Override
    public double getMaximumSpeed() {
        return realmGet$maximumSpeed();
    }

    @Override
    public void setMaximumSpeed(double maxSpeed) {
        realmSet$maximumSpeed(maxSpeed);
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public String getCoords() {
        return realmGet$coords();
    }

    @Override
    public void setCoords(String coordsDB) {
        realmSet$coords(coordsDB);
    }

    @Override
    public String getSimplifiedCoords() {
        return realmGet$simplifiedCoords();
    }

    @Override
    public void setSimplifiedCoords(String coordsDB) {
        realmSet$simplifiedCoords(coordsDB);
    }

    @Override
    public double getTotalDistance() {
        return realmGet$totalDistance();
    }

    @Override
    public void setTotalDistance(double totalDistance) {
        realmSet$totalDistance(totalDistance);
    }

    @Override
    public long getStartTime() {
        // Example: a stored 1,600,000,000 is at most 10,000,000,000, so it is read as seconds and
        // 1,600,000,000,000 is returned; a stored 1,600,000,000,000 is returned unchanged. A value
        // exactly equal to the threshold is multiplied.
        long realmTime = realmGet$startTime();
        if (realmTime > MIN_TIMESTAMP_MS) {
            return realmGet$startTime();
        } else {
            return realmGet$startTime() * MS_MULTIPLIER;
        }
    }

    @Override
    public void setStartTime(long startTime) {
        // Stored without conversion, so setting 5 makes getStartTime return 5000.
        realmSet$startTime(startTime);
    }

    @Override
    public long getTotalTime() {
        // Start time decides the unit because a duration is small in either unit and cannot reveal
        // its own scale. Example: start 1,600,000,000 and total 3,600 gives 3,600,000. An unset
        // start of 0 also triggers scaling.
        long realmTime = realmGet$startTime();
        if (realmTime > MIN_TIMESTAMP_MS) {
            return realmGet$totalTime();
        } else {
            return realmGet$totalTime() * MS_MULTIPLIER;
        }
    }

    @Override
    public void setTotalTime(long totalTime) {
        realmSet$totalTime(totalTime);
    }

    @Override
    public long getTimestamp() {
        // Unlike the start time, the timestamp is returned exactly as stored, with no unit
        // conversion.
        return realmGet$timestamp();
    }

    @Override
    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    @Override
    public boolean isRemoved() {
        return realmGet$removed();
    }

    @Override
    public void setRemoved(boolean removed) {
        realmSet$removed(removed);
    }

    @Override
    public double realmGet$averageSpeed() {
        return averageSpeed;
    }

    @Override
    public String realmGet$coords() {
        return coords;
    }

    @Override
    public double realmGet$maximumSpeed() {
        return maximumSpeed;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$removed() {
        return removed;
    }

    @Override
    public String realmGet$simplifiedCoords() {
        return simplifiedCoords;
    }

    /**
     * Returns the raw stored value; the seconds-to-milliseconds conversion happens only in
     * getStartTime and getTotalTime.
     */
    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public double realmGet$totalDistance() {
        return totalDistance;
    }

    @Override
    public long realmGet$totalTime() {
        return totalTime;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$averageSpeed(double value) {
        averageSpeed = value;
    }

    @Override
    public void realmSet$coords(String value) {
        coords = value;
    }

    @Override
    public void realmSet$maximumSpeed(double value) {
        maximumSpeed = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$removed(boolean value) {
        removed = value;
    }

    @Override
    public void realmSet$simplifiedCoords(String value) {
        simplifiedCoords = value;
    }

    @Override
    public void realmSet$startTime(long value) {
        startTime = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public void realmSet$totalDistance(double value) {
        totalDistance = value;
    }

    @Override
    public void realmSet$totalTime(long value) {
        totalTime = value;
    }

    @Override
    public void realmSet$uuid(String value) {
        uuid = value;
    }
}
