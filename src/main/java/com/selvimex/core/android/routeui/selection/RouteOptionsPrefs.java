/*
 * Stores route option flags in the private SharedPreferences file named by PREFS_NAME. Reads go
 * through prefs and writes through one shared editor that commits after every put, so each change
 * reaches storage before the call returns. Any option that was never written reads as enabled, and
 * the eight public transport modes are read as a group or reset to enabled as a group.
 */
package com.selvimex.core.android.routeui.selection;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class RouteOptionsPrefs {

    public static final String PREFS_NAME = "a";

    private SharedPreferences prefs;
    /**
     * Created once and reused; each putBoolean is followed by its own commit.
     */
    private SharedPreferences.Editor editor;

    public RouteOptionsPrefs(Context appContext) {
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isPersistPublicRouteOptions() {
        // Reads false when the flag was never stored.
        return prefs.getBoolean("PERSIST_PUBLIC_ROUTE_OPTIONS", false);
    }

    public void putOption(String option, boolean value) {
        editor.putBoolean(option, value).commit();
    }

    public boolean getOption(String option) {
        // Reads true for any key that has never been written, so options start enabled.
        return prefs.getBoolean(option, true);
    }

    public HashMap<String, Boolean> getPublicRouteOptions() {
        // Builds a new map on each call with the same eight keys; each value defaults to true when
        // it is unset.
        HashMap<String, Boolean> options = new HashMap<String, Boolean>();
        options.put("PUBLIC_ROUTE_OPTION_BUS", prefs.getBoolean("PUBLIC_ROUTE_OPTION_BUS", true));
        options.put("PUBLIC_ROUTE_OPTION_TRAIN", prefs.getBoolean("PUBLIC_ROUTE_OPTION_TRAIN", true));
        options.put("PUBLIC_ROUTE_OPTION_SUBWAY", prefs.getBoolean("PUBLIC_ROUTE_OPTION_SUBWAY", true));
        options.put("PUBLIC_ROUTE_OPTION_TRAM", prefs.getBoolean("PUBLIC_ROUTE_OPTION_TRAM", true));
        options.put("PUBLIC_ROUTE_OPTION_FERRY", prefs.getBoolean("PUBLIC_ROUTE_OPTION_FERRY", true));
        options.put("PUBLIC_ROUTE_OPTION_AIR", prefs.getBoolean("PUBLIC_ROUTE_OPTION_AIR", true));
        options.put("PUBLIC_ROUTE_OPTION_SHIP", prefs.getBoolean("PUBLIC_ROUTE_OPTION_SHIP", true));
        options.put("PUBLIC_ROUTE_OPTION_EXPRESS_BOAT", prefs.getBoolean("PUBLIC_ROUTE_OPTION_EXPRESS_BOAT", true));
        return options;
    }

    public void resetPublicRouteOptions() {
        // Each mode is committed separately, so a reader running between two commits can see some
        // modes reset and others not.
        editor.putBoolean("PUBLIC_ROUTE_OPTION_BUS", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_TRAIN", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_SUBWAY", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_TRAM", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_FERRY", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_AIR", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_SHIP", true).commit();
        editor.putBoolean("PUBLIC_ROUTE_OPTION_EXPRESS_BOAT", true).commit();
    }
}
