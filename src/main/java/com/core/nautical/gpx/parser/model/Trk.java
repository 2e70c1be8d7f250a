package com.core.nautical.gpx.parser.model;

import java.util.List;

/**
 * One gpx track: a name, its segments and the extensions that carry the maximum speed.
 */
public class Trk {

    String name;
    Extensions extensions;
    List<Trkseg> trkseg;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

    public List<Trkseg> getTrkseg() {
        return trkseg;
    }

    public void setTrkseg(List<Trkseg> trkseg) {
        this.trkseg = trkseg;
    }
}
