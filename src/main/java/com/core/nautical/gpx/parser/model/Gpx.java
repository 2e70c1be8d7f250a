/*
 * Holds the parsed gpx root: the version and creator attributes plus lists of waypoints, routes
 * and tracks.
 */
package com.core.nautical.gpx.parser.model;

import java.util.List;

/**
 * The gpx root element: waypoints, routes and tracks. Fields are package-private for the adapter.
 */
public class Gpx {

    String version;
    String creator;
    /**
     * Null when the file had no wpt child. The adapter creates the list on the first one, so
     * callers must check for null before iterating.
     */
    List<Wpt> wpt;
    List<Rte> rte;
    List<Trk> trk;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public List<Wpt> getWpt() {
        return wpt;
    }

    public List<Rte> getRte() {
        return rte;
    }

    public void setRte(List<Rte> rte) {
        this.rte = rte;
    }

    public List<Trk> getTrk() {
        return trk;
    }

    public void setTrk(List<Trk> trk) {
        this.trk = trk;
    }
}
