/*
 * Derives the summary values of a recorded plotter trace and stores them in a new
 * PlotterParameters. getPlotterParameters converts the trace coords to Location objects and sums
 * the route length from them. It encodes the full and simplified paths with PolyUtil and works out
 * the average speed from distance and duration. The maximum speed is then built on top of that
 * average, so the two speed methods must run in that order.
 */
package com.core.nautical.plotter.create.model.transformer;

import android.location.Location;

import com.core.nautical.gpx.model.RecordedTrace;
import com.core.nautical.plotter.create.model.IRecordedPlotterCoord;
import com.core.nautical.plotter.create.model.PlotterParameters;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlotterParametersHelper {

    public static final int INITIAL_TOLERANCE_IN_METERS = 5;
    public static final int TOLERANCE_INCREASE_STEP_IN_METERS = 8;
    public static final int MAX_SIMPLIFIED_COORDS_COUNT = 300;
    /**
     * Converts milliseconds to hours: 3,600,000 ms times this factor is about 1.0.
     */
    public static final double MS_TO_HOURS_MULTIPLIER = 2.7778e-07;
    /**
     * Converts meters to nautical miles, so 1852 m gives about 1.0.
     */
    private static final double METERS_TO_KNOT_MULTIPLIER = 0.000539957;
    private static final double METERS_PER_SECOND_TO_KNOTS_MULTIPLIER = 1.94384;

    /**
     * Requires at least one coord, because an empty list makes locations.get(0) throw
     * IndexOutOfBoundsException; totalTime is expected in milliseconds.
     */
    public PlotterParameters getPlotterParameters(RecordedTrace<IRecordedPlotterCoord> recordedTrace, double totalTime) {
        PlotterParameters plotterParameters = new PlotterParameters();
        List<Location> locations = getPlotterLocations(recordedTrace.getPlotterTraceCoords());
        double distance = getRouteDistance(locations);
        plotterParameters.setPlotterDistance(distance);
        Location firstLocation = locations.get(0);
        plotterParameters.setStartLocation(getFirstLocation(firstLocation));
        PolyCoordinates polyCoordinates = getCoordinates(locations);
        plotterParameters.setCoords(polyCoordinates.coords);
        plotterParameters.setSimplifiedCoords(polyCoordinates.simplifiedCoords);
        // The cast to long drops any fractional milliseconds before the conversion to hours.
        double averageSpeed = getAverageSpeed(plotterParameters.getPlotterDistance(), (long) totalTime);
        plotterParameters.setAverageSpeed(averageSpeed);
        double maximumSpeed = getMaximumSpeed(recordedTrace, averageSpeed);
        plotterParameters.setMaximumSpeed(maximumSpeed);
        return plotterParameters;
    }

    private List<Location> getPlotterLocations(List<IRecordedPlotterCoord> plotterCoords) {
        List<Location> locations = new ArrayList<>(plotterCoords.size());
        for (int i = 0; i < plotterCoords.size(); i++) {
            Location location = new Location("");
            IRecordedPlotterCoord recordedTraceCoord = plotterCoords.get(i);
            location.setLatitude(recordedTraceCoord.getLatitude());
            location.setLongitude(recordedTraceCoord.getLongitude());
            location.setSpeed((float)recordedTraceCoord.getSpeed());
            locations.add(location);
        }
        return locations;
    }

    /**
     * Sums the straight-line meters between consecutive points, so three points A, B and C give AB
     * plus BC; fewer than two points give 0.
     */
    private double getRouteDistance(List<Location> locations) {
        double distance = 0d;
        if (locations.size() < 2) {
            return distance;
        }
        for (int i = 1; i < locations.size(); i++) {
            distance += locations.get(i - 1).distanceTo(locations.get(i));
        }
        return distance;
    }

    /**
     * Encodes the single start point as a one-point polyline string, in the same format as the
     * full path.
     */
    private String getFirstLocation(Location firstLocation) {
        List<LatLng> firstLocationLatLng = Collections.singletonList(new LatLng(firstLocation.getLatitude(), firstLocation.getLongitude()));
        return PolyUtil.encode(firstLocationLatLng);
    }

    private PolyCoordinates getCoordinates(List<Location> locations) {
        List<LatLng> latLngs = new ArrayList<>(locations.size());
        for (int i = 0; i < locations.size(); i++) {
            latLngs.add(new LatLng(locations.get(i).getLatitude(), locations.get(i).getLongitude()));
        }
        PolyCoordinates polyCoordinates = new PolyCoordinates();
        polyCoordinates.coords = PolyUtil.encode(latLngs);
        List<LatLng> simplified = getSimplifiedCoords(latLngs);
        polyCoordinates.simplifiedCoords = PolyUtil.encode(simplified);
        return polyCoordinates;
    }

    /**
     * Returns knots. For example, 1852 m over 3,600,000 ms gives about 1 nm over 1 h, which is 1
     * knot. A zero duration returns the marker -1 instead of dividing by zero.
     */
    private double getAverageSpeed(double plotterDistance, long totalTime) {
        double distanceNauticalMiles = plotterDistance * METERS_TO_KNOT_MULTIPLIER;
        double totalTimeHours = totalTime * MS_TO_HOURS_MULTIPLIER;
        if (totalTimeHours == 0) {
            return -1;
        } else {
            return distanceNauticalMiles / totalTimeHours;
        }
    }

    /**
     * Keeps the -1 marker from getAverageSpeed. Otherwise it converts the average from knots to
     * meters per second, takes the highest per-coord speed, and converts the result back to knots.
     * For example, an average of 4 knots is about 2.06 m/s; with a coord speed of 3 m/s, the
     * result is 3 × 1.94384 ≈ 5.83 knots.
     */
    private double getMaximumSpeed(RecordedTrace recordedTrace, double calculatedAverageSpeed) {
        if (calculatedAverageSpeed == -1)
            return -1;
        double speedMeters = calculatedAverageSpeed / METERS_PER_SECOND_TO_KNOTS_MULTIPLIER;
        for (IRecordedPlotterCoord recordedTraceCoord : (List<IRecordedPlotterCoord>)recordedTrace.getPlotterTraceCoords()) {
            speedMeters = Math.max(speedMeters, recordedTraceCoord.getSpeed());
        }
        return metersPerSecondToKnots(speedMeters);
    }

    /**
     * Tries tolerances of 5, 13, 21 and so on. The result of the last simplify call is returned,
     * and it has at most MAX_SIMPLIFIED_COORDS_COUNT points.
     */
    private List<LatLng> getSimplifiedCoords(List<LatLng> coords) {
        List<LatLng> simplifiedCoords;
        int tolerance = INITIAL_TOLERANCE_IN_METERS;
        // Raise the tolerance until the simplified line has few enough points
        do {
            simplifiedCoords = PolyUtil.simplify(coords, tolerance);
            // The step is added after the simplify call, so each pass uses the tolerance from
            // before this increase.
            tolerance += TOLERANCE_INCREASE_STEP_IN_METERS;
        } while (simplifiedCoords.size() > MAX_SIMPLIFIED_COORDS_COUNT);
        return simplifiedCoords;
    }

    private double metersPerSecondToKnots(double speedMeters) {
        return speedMeters * METERS_PER_SECOND_TO_KNOTS_MULTIPLIER;
    }

    /**
     * Carries the two encoded polyline strings from getCoordinates back to the caller.
     */
    private class PolyCoordinates {
        String coords;
        String simplifiedCoords;
    }
}
