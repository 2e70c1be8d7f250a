package com.core.nautical.gpx.parser.model;

import java.util.List;

/**
 * One continuous run of track points.
 */
public class Trkseg {

    List<Trkpt> trkpt;

    public List<Trkpt> getTrkpt() {
        return trkpt;
    }

    public void setTrkpt(List<Trkpt> trkpt) {
        this.trkpt = trkpt;
    }
}
