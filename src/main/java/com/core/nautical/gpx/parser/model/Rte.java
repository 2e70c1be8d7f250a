package com.core.nautical.gpx.parser.model;

import java.util.List;

/**
 * One gpx route: a name and its ordered route points.
 */
public class Rte {

    String name;
    List<Rtept> rtept;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Rtept> getRtept() {
        return rtept;
    }

    public void setRtept(List<Rtept> rtept) {
        this.rtept = rtept;
    }
}
