/*
 * Converts plotter traces into GPX tracks and skips removed traces. Each track gets the trace's
 * name, one segment of points decoded from the trace's encoded polyline with five-decimal
 * coordinates, and an extensions block with the maximum speed. Only the first and last points get
 * times: the start time, and the start time plus the total time.
 */
package com.core.nautical.gpx.export.model;

import com.core.nautical.gpx.util.NumberRounder;
import com.core.nautical.gpx.parser.model.Extensions;
import com.core.nautical.gpx.parser.model.Trk;
import com.core.nautical.gpx.parser.model.Trkpt;
import com.core.nautical.gpx.parser.model.Trkseg;
import com.core.nautical.plotter.create.model.IPlotterTrace;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class TrackMapper {

    public List<Trk> mapTracks(List<? extends IPlotterTrace> plotterTraceRealms) {
        List<Trk> gpxRoutes = new ArrayList<>(plotterTraceRealms.size());
        for (int i = 0; i < plotterTraceRealms.size(); i++) {
            IPlotterTrace item = plotterTraceRealms.get(i);

            // Removed traces are left out, so the output can be shorter than the input.
            if (!item.isRemoved()) {
                gpxRoutes.add(mapTrack(item));
            }
        }

        return gpxRoutes;
    }

    public Trk mapTrack(IPlotterTrace route) {
        Trk track = new Trk();
        track.setName(route.getName());
        track.setTrkseg(mapTrackSegments(route));
        track.setExtensions(mapExtensions(route));

        return track;
    }

    public List<Trkseg> mapTrackSegments(IPlotterTrace route) {
        // The points always go into exactly one segment, so the trace is never split into several
        // segments.
        List<Trkseg> gpxRouteSegments = new ArrayList<>();
        Trkseg segment = new Trkseg();
        List<Trkpt> points = mapTrackPoints(route);
        segment.setTrkpt(points);
        gpxRouteSegments.add(segment);

        return gpxRouteSegments;
    }

    private List<Trkpt> mapTrackPoints(IPlotterTrace route) {
        // A null or empty coordinate string gives a null point list rather than an empty one, and
        // no times are set.
        if (org.apache.commons.lang3.StringUtils.isEmpty(route.getCoords())) {
            return null;
        }

        List<LatLng> lineString = PolyUtil.decode(route.getCoords());
        List<Trkpt> gpxRoutePoints = new ArrayList<>(lineString.size());
        for (int i = 0; i < lineString.size(); i++) {
            Trkpt point = new Trkpt();
            LatLng lngAndLat = lineString.get(i);
            point.setLat(NumberRounder.round(lngAndLat.latitude, 5));
            point.setLon(NumberRounder.round(lngAndLat.longitude, 5));

            gpxRoutePoints.add(point);
        }

        // This runs after the list is filled, because it reads the list's first and last elements.
        setPointTimes(gpxRoutePoints, route);
        return gpxRoutePoints;
    }

    private void setPointTimes(List<Trkpt> gpxRoutePoints, IPlotterTrace route) {
        // With a single point, start and end are the same object, so its time ends up as start
        // plus total time.
        Trkpt startPoint = gpxRoutePoints.get(0);
        startPoint.setTime(toDateTime(route.getStartTime()));

        Trkpt endPoint = gpxRoutePoints.get(gpxRoutePoints.size() - 1);
        // Both values are treated as milliseconds: a start of 1000 and a total of 60000 give an
        // end instant 61000 ms after the epoch.
        endPoint.setTime(toDateTime(route.getStartTime() + route.getTotalTime()));
    }

    private ZonedDateTime toDateTime(long time) {
        // The instant stays the same, but the zone and offset are the device's default, so they
        // depend on where the export runs.
        return ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(time), ZoneId.systemDefault());
    }

    private Extensions mapExtensions(IPlotterTrace route) {
        Extensions extensions = new Extensions();
        // The maximum speed is copied exactly as the trace returns it, with no unit conversion.
        extensions.setMaxSpeed(route.getMaximumSpeed());

        return extensions;
    }
}
