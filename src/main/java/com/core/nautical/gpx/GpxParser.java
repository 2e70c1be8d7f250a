/*
 * Turns a parsed Gpx model into app-level lists of routes and tracks; parseRoutes and parseTracks
 * share no state and can be called in any order. Route points become LatLng pairs, while each
 * track flattens all its segments into one GpxTrackPoint list and may carry a max speed from its
 * extensions. Every emitted item gets a random UUID and a timestamp equal to the call's clock
 * reading minus its position in the file, and items with no points are left out.
 */
package com.core.nautical.gpx;

import com.core.nautical.gpx.parser.model.Extensions;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.gpx.parser.model.Rte;
import com.core.nautical.gpx.parser.model.Rtept;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.gpx.parser.model.Trkpt;
import com.core.nautical.gpx.parser.model.Trkseg;
import com.core.nautical.util.CollectionUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Convert gpx files into models that can be consumed by the app
 */
public class GpxParser {
    /**
     * From the provided Gpx, extract any routes that exist
     */
    public List<GpxRoute> parseRoutes(Gpx gpx) {
        return buildRoutes(gpx);
    }

    /**
     * From the provided Gpx, extract any tracks that exist
     */
    public List<GpxTrack> parseTracks(Gpx gpx) {
        return buildTracks(gpx);
    }

    /**
     * Return true if gpx parsed has routes or tracks
     */
    private boolean hasRoutesOrTracks(Gpx gpxFile) {
        // A null Gpx counts as empty, so both public methods return an empty list for it.
        if (gpxFile == null) {
            return false;
        }

        return CollectionUtils.isNotEmpty(gpxFile.getTrk())
            || CollectionUtils.isNotEmpty(gpxFile.getRte());
    }

    private List<GpxTrack> buildTracks(Gpx gpxFile) {
        List<GpxTrack> gpxTracks = new ArrayList<>();

        // Besides the emptiness test, this screens out a null Gpx before getTrk is called.
        if (!hasRoutesOrTracks(gpxFile)) {
            return gpxTracks;
        }

        List<Trk> trks = gpxFile.getTrk();
        if (CollectionUtils.isEmpty(trks)) {
            return gpxTracks;
        }

        // The clock is read once per call; track timestamps are now minus list index, e.g. now
        // 1000 gives 1000, 999, 998, distinct and descending in file order.
        final long now = System.currentTimeMillis();

        for (int index = 0; index < trks.size(); index++) {
            Trk trk = trks.get(index);
            List<GpxTrackPoint> points = new ArrayList<>();
            // Segments are concatenated into one list, so the breaks between segments are not
            // kept.
            for (Trkseg trkseg : trk.getTrkseg()) {
                for (Trkpt trkpt : trkseg.getTrkpt()) {
                    GpxTrackPoint point = new GpxTrackPoint();
                    point.setLatitude(trkpt.getLat());
                    point.setLongitude(trkpt.getLon());
                    // Points without a time leave the track point's time unset; present times are
                    // stored as epoch milliseconds.
                    if (trkpt.getTime() != null) {
                        long time = trkpt.getTime().toInstant().toEpochMilli();
                        point.setTime(time);
                    }
                    points.add(point);
                }
            }

            // Tracks with no points are dropped, yet the index still counts them, so timestamps
            // can skip values.
            if (!points.isEmpty()) {
                Extensions ext = trk.getExtensions();
                GpxTrack track = createTrack(trk.getName(),
                        points, now - index, ext);

                gpxTracks.add(track);
            }
        }

        return gpxTracks;
    }

    private List<GpxRoute> buildRoutes(Gpx gpxFile) {
        List<GpxRoute> gpxRoutes = new ArrayList<>();

        if (!hasRoutesOrTracks(gpxFile)) {
            return gpxRoutes;
        }

        List<Rte> rtes = gpxFile.getRte();
        if (CollectionUtils.isEmpty(rtes)) {
            return gpxRoutes;
        }

        final long now = System.currentTimeMillis();

        for (int rteIndex = 0; rteIndex < rtes.size(); rteIndex++) {
            Rte rte = rtes.get(rteIndex);

            // Routes with a null or empty point list are skipped; their index still advances,
            // keeping timestamps tied to file position.
            if (CollectionUtils.isEmpty(rte.getRtept())) {
                continue;
            }

            List<LatLng> points = new ArrayList<>();

            for (Rtept rtept : rte.getRtept()) {
                points.add(new LatLng(rtept.getLat(), rtept.getLon()));
            }

            GpxRoute route = createRoute(rte.getName(), points, now - rteIndex);
            if (route != null) { // null, if no points
                gpxRoutes.add(route);
            }
        }

        return gpxRoutes;
    }

    /**
     * Returns null for an empty list; each route gets a random UUID, so parsing the same file
     * twice yields new ids.
     */
    private GpxRoute createRoute(String name,
                                 List<LatLng> points,
                                 long timestamp) {
        if (CollectionUtils.isEmpty(points)) {
            return null;
        }

        GpxRoute route = new GpxRoute();
        route.setName(name);
        route.setPoints(points);
        route.setUuid(UUID.randomUUID().toString());
        route.setTimestamp(timestamp);
        return route;
    }

    private GpxTrack createTrack(String name,
                                 List<GpxTrackPoint> points,
                                 long timestamp,
                                 Extensions extensions) {
        if (CollectionUtils.isEmpty(points)) {
            return null;
        }

        GpxTrack track = new GpxTrack();
        track.setName(name);
        track.setPoints(points);
        track.setUuid(UUID.randomUUID().toString());
        track.setTimestamp(timestamp);

        // Max speed is copied only when positive; otherwise GpxTrack keeps its zero default.
        if (extensions != null) {
            double maxSpeed = extensions.getMaxSpeed();
            if (maxSpeed > 0) {
                track.setMaxSpeed(maxSpeed);
            }
        }

        return track;
    }
}
