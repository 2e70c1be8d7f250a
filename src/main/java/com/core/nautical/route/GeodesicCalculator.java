/*
 * Computes the initial bearing and the distance between two points on an ellipsoid using
 * Vincenty's inverse method. The three public entry points differ only in where the source
 * coordinates come from: an Android Location, a Maps LatLng or a GeoPosition. All of them read
 * latitude and longitude in degrees and pass them to calculateVincenty. The result is a
 * BearingDistance whose bearing is in degrees and whose distance is in the unit of the minor
 * constant.
 */
package com.core.nautical.route;

import android.location.Location;

import com.core.nautical.location.GeoPosition;
import com.google.android.gms.maps.model.LatLng;

public class GeodesicCalculator {
    public BearingDistance calculateFromLocation(Location location, GeoPosition destination){
        double lat1 = location.getLatitude();
        double lon1 = location.getLongitude();
        double lat2 = destination.getLatitude();
        double lon2 = destination.getLongitude();
        return calculateVincenty(lat1, lon1, lat2, lon2);
    }

    public BearingDistance calculateFromLatLng(LatLng sourceLatLng, GeoPosition destination) {
        double lat1 = sourceLatLng.latitude;
        double lon1 = sourceLatLng.longitude;
        double lat2 = destination.getLatitude();
        double lon2 = destination.getLongitude();
        return calculateVincenty(lat1, lon1, lat2, lon2);
    }

    public BearingDistance calculateBetween(GeoPosition source, GeoPosition destination) {
        double lat1 = source.getLatitude();
        double lon1 = source.getLongitude();
        double lat2 = destination.getLatitude();
        double lon2 = destination.getLongitude();
        return calculateVincenty(lat1, lon1, lat2, lon2);
    }

    public BearingDistance calculateVincenty(double lat1, double lon1, double lat2, double lon2) {
        // Vincenty's inverse formula on the WGS-84 ellipsoid, which gives the
        // initial bearing as well as the distance
        double uu = Math.atan(Math.tan(lat1 * degToRad) * oneMinusFlat);
        double u2 = Math.atan(oneMinusFlat * Math.tan(lat2 * degToRad));
        double cosu = Math.cos(uu);
        double cosu2 = Math.cos(u2);
        double sinu = Math.sin(uu);
        double sinu2 = Math.sin(u2);
        double cosusinuu = cosu * cosu2;
        double sinusinuu = sinu * sinu2;
        // l is the longitude difference that each pass refines. lam keeps the first value, which
        // each lamNext is built from.
        double l = degToRad * lon2 - lon1 * degToRad;
        double lam = l;
        double sigma = 0.0;
        double deltaSigma = 0.0;
        double cosLambda = 0.0;
        double aA = 0.0;
        double sinLambda = 0.0;
        // Runs at most 20 passes and leaves early once the relative change in the longitude
        // difference falls below 1e-12.
        for (int i = 0; i < 20; i++) {
            cosLambda = Math.cos(l);
            sinLambda = Math.sin(l);
            double q = cosu2 * sinLambda;
            double z = cosu * sinu2 - sinu * cosu2 * cosLambda;
            double sinSigma = Math.sqrt(q * q + z * z);
            double cosSigma = sinusinuu + cosusinuu * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            // A zero sinSigma (coincident points) or a zero cosSqAlpha (both points on the
            // equator, where sinAlph is ±1) would divide by zero, so these terms are set to 0
            // instead.
            double sinAlph = (sinSigma == 0) ? 0 : cosusinuu * sinLambda / sinSigma;
            double cosSqAlpha = 1 - sinAlph * sinAlph;
            double cos2sigmaM = (cosSqAlpha == 0) ? 0 : cosSigma - 2 * sinusinuu / cosSqAlpha;
            double uSq = secondEccentricitySq * cosSqAlpha;
            // aA and bB are series in uSq that carry the arc from the sphere onto the ellipsoid.
            // deltaSigma is the correction subtracted from sigma.
            aA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
            double bB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
            double cC = flat / 16 * cosSqAlpha * (4 + flat * (4 - 3 * cosSqAlpha));
            deltaSigma = bB * sinSigma * (cos2sigmaM + bB / 4 * (cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM) -
                    bB / 6 * cos2sigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2sigmaM * cos2sigmaM)));
            double lamNext = lam + (1 - cC) * flat * sinAlph * (sigma + cC * sinSigma * (cos2sigmaM + cC * cosSigma * (-1 + 2 * cos2sigmaM * cos2sigmaM)));
            if (Math.abs((lamNext - l) / lamNext) < 1e-12) {
                break;
            }
            l = lamNext;
        }
        // Without convergence the values of the last iteration are used
        float distance = (float) (minor * aA * (sigma - deltaSigma));
        // Uses sinLambda and cosLambda from the last pass, and atan2 gives -180 to 180 degrees,
        // not 0 to 360. Example: due north on one meridian gives atan2(0, positive) = 0. On the
        // equator heading east it gives atan2(sinLambda, 0) = 90.
        double initialBearing = (float) Math.atan2(cosu2 * sinLambda, cosu * sinu2 - sinu * cosu2 * cosLambda);
        return new BearingDistance((float) (initialBearing * radToDeg), distance);
    }

    /**
     * minor scales the final distance. flat is the flattening and oneMinusFlat is 1 minus it.
     * secondEccentricitySq feeds uSq. The last two constants convert between degrees and radians.
     */
    private final double minor = 6356752.3142;
    private final double flat = 0.0033528106718309896;
    private final double oneMinusFlat = 0.996647189328169;
    private final double secondEccentricitySq = 0.006739496756586903;
    private final double degToRad = 0.017453292519943295;
    private final double radToDeg = 57.29577951308232;
}
