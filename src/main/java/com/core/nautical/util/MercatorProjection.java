/*
 * Converts between latitude/longitude and two flat coordinate systems. The static helpers map
 * degrees onto a Mercator plane scaled so that longitude -180..180 becomes x -1..1, and
 * shiftLatLng and rotateLatLng move points in that plane. The instance methods go through meters
 * and then pixels at a zoom level. The constructor reads tileSize from the application's
 * resources, so an instance needs the application to be set up first.
 */
package com.core.nautical.util;

import com.core.nautical.R;
import com.core.nautical.NauticalCoreApplication;
import com.google.android.gms.maps.model.LatLng;

/**
 * Convert latitude and longitude to Mercator x, y. This assumes the planet is a sphere.
 */
public class MercatorProjection {

    static double inversePi = 1 / Math.PI;

    static double degToRad(double deg) {
        return deg * Math.PI / 180;
    }

    static double radToDeg(double rad) {
        return rad * 180 / Math.PI;
    }

    /**
     * Latitude 0 gives tan(pi/4) = 1 and so y = 0, and y grows with latitude.
     */
    static double latToMercatorY(double lat) {
        return inversePi * Math.log(Math.tan(Math.PI / 4 + (degToRad(lat) / 2)));
    }

    static double mercatorYToLat(double mercatorY) {
        return radToDeg(2 * Math.atan(Math.exp(mercatorY / inversePi)) - Math.PI / 2);
    }

    /**
     * Longitude 180 gives pi/pi = 1, so x is the longitude divided by 180.
     */
    static double lngToMercatorX(double lng) {
        return inversePi * degToRad(lng - 0);
    }

    static double mercatorXToLng(double mercatorX) {
        return radToDeg(mercatorX / inversePi) + 0;
    }

    public static class Point2 {
        public double x;
        public double y;

        public Point2(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    private double initialResolution;

    /**
     * Meter offset added in metersToPixels so that longitude -180 lands on pixel x 0.
     */
    private double originShift = 20037508.342789244;

    private final int tileSize;

    public MercatorProjection() {
        tileSize = NauticalCoreApplication.getInstance().getResources().getInteger(R.integer.map_tile_size);
        // Meters per pixel at zoom 0. resolutionAt halves it for each zoom step, so pixel
        // coordinates double with each step.
        initialResolution = 2 * Math.PI * 6378137 / this.tileSize;
    }

    private Point2 latLngToMeters(double lat, double lng) {
        double mx = lng * originShift / 180.0;
        double my = Math.log(Math.tan((90 + lat) * Math.PI / 360.0)) / (Math.PI / 180.0);
        my = my * (originShift / 180.0);

        return new Point2(mx, my);
    }

    private double resolutionAt(int zoom) {
        return initialResolution / (Math.pow(2.0, zoom));
    }

    private Point2 metersToPixels(Point2 meters, int zoom) {
        double res = resolutionAt(zoom);
        // py also grows with latitude, so pixel y increases toward the north here.
        double px = (meters.x + originShift) / res;
        double py = (meters.y + originShift) / res;
        return new Point2(px, py);
    }

    public Point2 latLngToPixels(LatLng latLng, int zoom) {
        return metersToPixels(latLngToMeters(latLng.latitude, latLng.longitude), zoom);
    }

    /**
     * A positive deltaX moves east and a positive deltaY moves north, by that many pixels at the
     * given zoom.
     */
    public LatLng offsetLatLng(LatLng origin, int deltaX, int deltaY, int zoom) {
        Point2 pixel = latLngToPixels(origin, zoom);
        pixel.x += deltaX;
        pixel.y += deltaY;
        return pixelsToLatLng(pixel, zoom);
    }

    public LatLng pixelsToLatLng(Point2 pixel, int zoom) {
        Point2 latlng = metersToLatLng(pixelsToMeters(pixel, zoom));
        // metersToLatLng puts latitude in x and longitude in y, hence the argument order here.
        return new LatLng(latlng.x, latlng.y);
    }

    private Point2 pixelsToMeters(Point2 pixel, int zoom) {
        double res = resolutionAt(zoom);
        double mx = pixel.x * res - originShift;
        double my = pixel.y * res - originShift;
        return new Point2(mx, my);
    }

    private Point2 metersToLatLng(Point2 meter) {
        double lng = (meter.x / originShift) * 180.0;
        double lat = (meter.y / originShift) * 180.0;
        // Reverses the log-tan step in latLngToMeters, turning a Mercator degree value back into a
        // latitude.
        lat = 180 / Math.PI * (2 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - Math.PI / 2.0);
        return new Point2(lat, lng);
    }

    /**
     * Moves orig by the Mercator offset from endPoint back to startPoint. With a start longitude
     * of 0 and an end longitude of 10, a point at longitude 20 ends at 10.
     */
    public LatLng shiftLatLng(LatLng orig, LatLng startPoint, LatLng endPoint) {

        double y1 = MercatorProjection.latToMercatorY(startPoint.latitude);
        double y2 = MercatorProjection.latToMercatorY(endPoint.latitude);
        double x1 = MercatorProjection.lngToMercatorX(startPoint.longitude);
        double x2 = MercatorProjection.lngToMercatorX(endPoint.longitude);

        // Calculate delta between two reference points in mercator coordinates.
        double dy = y2 - y1;
        double dx = x2 - x1;

        double newY = MercatorProjection.latToMercatorY(orig.latitude) - dy;
        double newX = MercatorProjection.lngToMercatorX(orig.longitude) - dx;

        double newLat = MercatorProjection.mercatorYToLat(newY);
        double newLng = MercatorProjection.mercatorXToLng(newX);

        return new LatLng(newLat, newLng);
    }

    /**
     * Rotates origin about fixedPoint in the Mercator plane, counterclockwise for positive degrees
     * with x pointing east and y pointing north. A point due east of fixedPoint turned by 90
     * degrees ends due north of it at the same Mercator distance.
     */
    public LatLng rotateLatLng(LatLng origin, LatLng fixedPoint, double rotationInDegrees) {
        double rad = MercatorProjection.degToRad(rotationInDegrees);

        double cos = Math.cos(rad);
        double sin = Math.sin(rad);

        double x1 = MercatorProjection.lngToMercatorX(origin.longitude);
        double y1 = MercatorProjection.latToMercatorY(origin.latitude);

        double cx = MercatorProjection.lngToMercatorX(fixedPoint.longitude);
        double cy = MercatorProjection.latToMercatorY(fixedPoint.latitude);

        double x1RotatedAroundOrigin = ((x1 - cx) * cos) - ((y1 - cy) * sin);
        double y1RotatedAroundOrigin = ((x1 - cx) * sin) + ((y1 - cy) * cos);

        double newX = x1RotatedAroundOrigin + cx;
        double newY = y1RotatedAroundOrigin + cy;

        double newLat = MercatorProjection.mercatorYToLat(newY);
        double newLng = MercatorProjection.mercatorXToLng(newX);

        return new LatLng(newLat, newLng);
    }

}
