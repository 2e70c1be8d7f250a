/*
 * Holds eight immutable on/off flags for the means of transport a search may use. create fills
 * them from a map of switch keys through on, and differ compares two sets flag by flag. The
 * getters only return the stored flags.
 */
package com.selvimex.core.android.routesearch;

import java.util.Map;

/**
 * The means of transport a public-transport search may use, from the advanced options' switches
 * (keys PUBLIC_ROUTE_OPTION_*; a missing switch counts as on).
 */
public class SearchOptions {

    private final boolean bus;
    private final boolean train;
    private final boolean subway;
    private final boolean tram;
    private final boolean ferry;
    private final boolean air;
    private final boolean ship;
    private final boolean expressBoat;

    public SearchOptions(boolean bus, boolean train, boolean subway, boolean tram, boolean ferry, boolean air,
            boolean ship, boolean expressBoat) {
        this.bus = bus;
        this.train = train;
        this.subway = subway;
        this.tram = tram;
        this.ferry = ferry;
        this.air = air;
        this.ship = ship;
        this.expressBoat = expressBoat;
    }

    /**
     * Each key feeds one constructor argument in order. A null or empty map gives all eight flags
     * true. For example, {PUBLIC_ROUTE_OPTION_BUS=false} gives bus false and the other seven true.
     */
    public static SearchOptions create(Map<String, Boolean> options) {
        return new SearchOptions(on(options, "PUBLIC_ROUTE_OPTION_BUS"), on(options, "PUBLIC_ROUTE_OPTION_TRAIN"),
                on(options, "PUBLIC_ROUTE_OPTION_SUBWAY"), on(options, "PUBLIC_ROUTE_OPTION_TRAM"),
                on(options, "PUBLIC_ROUTE_OPTION_FERRY"), on(options, "PUBLIC_ROUTE_OPTION_AIR"),
                on(options, "PUBLIC_ROUTE_OPTION_SHIP"), on(options, "PUBLIC_ROUTE_OPTION_EXPRESS_BOAT"));
    }

    /** Whether two option sets allow different means; a null set differs from any other. */
    public static boolean differ(SearchOptions one, SearchOptions other) {
        // With two nulls, one != other is false, so they count as equal. With exactly one null,
        // the sets differ.
        if (one == null || other == null) {
            return one != other;
        }
        // Any single flag that differs makes the whole result true.
        return one.bus != other.bus || one.train != other.train || one.subway != other.subway || one.tram != other.tram
                || one.ferry != other.ferry || one.air != other.air || one.ship != other.ship
                || one.expressBoat != other.expressBoat;
    }

    private static boolean on(Map<String, Boolean> options, String key) {
        // A null map is treated like an empty one, and a key mapped to null counts the same as a
        // missing key.
        Boolean value = options == null ? null : options.get(key);
        // The null test runs first, so the Boolean is unboxed only when it is non-null. Unboxing
        // null would throw NullPointerException.
        return value == null || value;
    }

    public boolean isBus() {
        return bus;
    }

    public boolean isTrain() {
        return train;
    }

    public boolean isSubway() {
        return subway;
    }

    public boolean isTram() {
        return tram;
    }

    public boolean isFerry() {
        return ferry;
    }

    public boolean isAir() {
        return air;
    }

    public boolean isShip() {
        return ship;
    }

    public boolean isExpressBoat() {
        return expressBoat;
    }
}
