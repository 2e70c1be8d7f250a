/*
 * Converts GpxTrack objects into GpxTrace records with per-point speeds. convertTracks skips null
 * tracks and any that convertTrack rejects; convertTrack copies the id, name, timestamp and max
 * speed, takes start and finish times from the first and last input points, and hands the
 * coordinates to buildPoints. buildPoints derives each speed from the geodesic distance and whole
 * seconds elapsed since the preceding input point, using one GeodesicCalculator created with the
 * converter.
 */
package com.core.nautical.gpx;

import com.core.nautical.gpx.model.GpxTrace;
import com.core.nautical.gpx.model.RecordedCoord;
import com.core.nautical.route.GeodesicCalculator;
import com.core.nautical.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GpxTrackConverter {
    private GeodesicCalculator distanceCalculator;

    public GpxTrackConverter() {
        distanceCalculator = new GeodesicCalculator();
    }

    public List<GpxTrace> convertTracks(List<GpxTrack> tracks) {
        List<GpxTrace> gpxTraces = new ArrayList<>();

        if (CollectionUtils.isEmpty(tracks)) {
            return gpxTraces;
        }

        for (GpxTrack trk : tracks) {
            if (trk == null) {
                continue;
            }

            GpxTrace plotterTrace = convertTrack(trk);
            if (plotterTrace != null) {
                gpxTraces.add(plotterTrace);
            }
        }

        return gpxTraces;
    }

    public GpxTrace convertTrack(GpxTrack trk) {
        // A null track or an empty point list yields null, which convertTracks filters out.
        if (trk == null || CollectionUtils.isEmpty(trk.getPoints())) {
            return null;
        }

        GpxTrace gpxTrace = new GpxTrace();
        gpxTrace.setTraceId(trk.getUuid());

        GpxTrackPoint start = trk.getPoints().get(0);

        gpxTrace.setStartTime(start.getTime());
        gpxTrace.setName(trk.getName());

        List<GpxTrackPoint> points = trk.getPoints();
        List<RecordedCoord> plotterTracePoints = buildPoints(points);

        gpxTrace.setPlotterTraceCoords(plotterTracePoints);
        // Finish time comes from the last input point even when buildPoints drops that point for a
        // repeated time.
        gpxTrace.setFinishTime(points.get(points.size()-1).getTime());
        gpxTrace.setTimestamp(trk.getTimestamp());

        gpxTrace.setMaxSpeed(trk.getMaxSpeed());

        return gpxTrace;
    }

    public List<RecordedCoord> buildPoints(List<GpxTrackPoint> points) {
        List<RecordedCoord> coords = new ArrayList<>();
        // Decided once for the whole list, before any point is converted.
        boolean hasTimestamps = hasTimestamps(points);
        for (int i = 0; i < points.size(); i++) {

            GpxTrackPoint point = points.get(i);
            RecordedCoord plotterPoint = new RecordedCoord();
            plotterPoint.setLatitude(point.getLatitude());
            plotterPoint.setLongitude(point.getLongitude());

            // The first point has no predecessor, so its speed is fixed at 0.
            if (i == 0) {
                plotterPoint.setSpeed(0);
            } else {
                GpxTrackPoint previous = points.get(i-1);
                long previousTime = previous.getTime();
                long currentTime = points.get(i).getTime();
                // Because previous is read from the input list, a point after a dropped one is
                // still measured against the dropped point.
                if (previousTime == currentTime && hasTimestamps) {
                    // if current and last points have same time,
                    // and use timestamps...ignore it
                    continue;
                }
                double speed = computeSpeed(points.get(i - 1), point);
                plotterPoint.setSpeed(speed);
            }
            coords.add(plotterPoint);
        }
        return coords;
    }

    private boolean hasTimestamps(List<GpxTrackPoint> points) {
        // Only interior points are checked, from index 1 to size minus 2, so lists of 0, 1 or 2
        // points always report false.
        for (int i = 1; i < points.size() - 1; i++) {
            if (points.get(i).getTime() > 0) {
                return true;
            }
        }
        return false;
    }

    private double computeSpeed(GpxTrackPoint start, GpxTrackPoint stop) {
        float distance = distanceCalculator.calculateVincenty(
                start.getLatitude(), start.getLongitude(),
                stop.getLatitude(), stop.getLongitude()
        ).getDistance();

        // Integer division truncates to whole seconds, e.g. 1500 ms apart gives 1 and 900 ms gives
        // 0.
        long duration = (stop.getTime() - start.getTime()) / 1000;

        // Zero seconds returns -1 as a no-speed marker instead of dividing by zero.
        if (duration == 0) {
            // gpx points without timestamps & not recorded
            return -1;
        }

        // Distance per whole second, e.g. 30 over a 10 second gap gives 3.0.
        return distance / duration;
    }
}
