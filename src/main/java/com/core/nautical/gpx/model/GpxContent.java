/*
 * Holds the GPX routes and tracks of one document. The lists are stored as given, without copying,
 * so later changes by the caller show through the getters.
 */
package com.core.nautical.gpx.model;

import com.core.nautical.gpx.GpxRoute;
import com.core.nautical.gpx.GpxTrack;

import java.util.List;

public class GpxContent {

    private final List<GpxRoute> routes;
    private final List<GpxTrack> tracks;

    public GpxContent(List<GpxRoute> routes, List<GpxTrack> tracks) {
        this.routes = routes;
        this.tracks = tracks;
    }

    public List<GpxRoute> getRoutes() {
        return routes;
    }

    public List<GpxTrack> getTracks() {
        return tracks;
    }
}
