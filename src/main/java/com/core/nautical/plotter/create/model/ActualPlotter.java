/*
 * Realm-persisted trace that is still being recorded, keyed by a string id and holding a start
 * time and a list of PlotterTraceCoord points. Each public getter and setter goes through the
 * matching realmGet$/realmSet$ method. On an unmanaged instance these read and write the plain
 * fields. On a managed Realm proxy they are overridden, so values come from the database. Finish
 * time and timestamp are not stored but read from the clock, so the trace always reports itself as
 * ending at the moment of the call.
 */
package com.core.nautical.plotter.create.model;

import com.core.nautical.gpx.model.RecordedTrace;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.ActualPlotterRealmProxyInterface;

public class ActualPlotter implements RecordedTrace<PlotterTraceCoord>, RealmModel, ActualPlotterRealmProxyInterface {

    /**
     * These strings must match the field names below, because Realm queries and sorts address
     * fields by name.
     */
    public static final String PLOTTER_TRACE_COORDS_COLUMN = "plotterTraceCoords";
    public static final String START_TIME_COLUMN = "startTime";
    public static final String ID_FIELD_NAME = "id";

    @PrimaryKey
    private String id;
    private long startTime;
    private RealmList<PlotterTraceCoord> plotterTraceCoords;

    public ActualPlotter() {
        // managed proxies get their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public double getMaxSpeed() {
        // Maximum speed is not tracked for a trace in progress, so callers always get 0.
        return 0;
    }

    @Override
    public long getTimestamp() {
        // Returns a fresh clock reading, so two calls a few milliseconds apart give different
        // timestamps.
        return getFinishTime();
    }

    @Override
    public long getFinishTime() {
        // Nothing is stored for the finish time; each call returns the current wall-clock time in
        // milliseconds.
        return System.currentTimeMillis();
    }

    @Override
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public long getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    @Override
    public RealmList<PlotterTraceCoord> getPlotterTraceCoords() {
        // Lazily creates an empty list so callers never receive null and can append points
        // directly; on an unmanaged object the new list is kept in the field.
        if (realmGet$plotterTraceCoords() == null) {
            realmSet$plotterTraceCoords(new RealmList<PlotterTraceCoord>());
        }
        return realmGet$plotterTraceCoords();
    }

    public void setPlotterTraceCoords(RealmList<PlotterTraceCoord> plotterTraceCoords) {
        realmSet$plotterTraceCoords(plotterTraceCoords);
    }

    @Override
    public String getName() {
        // No name is stored for a trace in progress, so this is always null.
        return null;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public RealmList realmGet$plotterTraceCoords() {
        return plotterTraceCoords;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$plotterTraceCoords(RealmList value) {
        plotterTraceCoords = value;
    }

    @Override
    public void realmSet$startTime(long value) {
        startTime = value;
    }
}
