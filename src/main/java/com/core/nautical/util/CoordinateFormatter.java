package com.core.nautical.util;

import android.content.Context;

import com.core.nautical.R;

import org.apache.commons.lang3.time.DurationFormatUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Converts a latitude or longitude specified as a floating point number of degrees to a position
 */
public class CoordinateFormatter {

    private static DecimalFormat coordinateFormat = new DecimalFormat("00.000");
    private static DecimalFormat shortFormat      = new DecimalFormat("0.0");
    static {
        // always use '.' as separator
        DecimalFormatSymbols sym = new DecimalFormatSymbols();
        // Only coordinateFormat gets these symbols. shortFormat keeps the default locale's
        // separator.
        sym.setDecimalSeparator('.');
        coordinateFormat.setDecimalFormatSymbols(sym);
    }

    /**
     * Output formats for coordinate
     */

    /** output in degrees (50.254523) */
    public static final int OUTPUT_DEGREES = 0;
    /** output in degrees and minutes (50:45.271) */
    public static final int OUTPUT_DEGREES_MINUTES = 1;
    /** output in degrees, minutes and seconds (50:45:16.2767) */
    public static final int OUTPUT_DEGREES_MINUTES_SECONDS = 2;

    /**
     * Formats coordinate in the specified format
     *
     * @param coordIn
     *            the coordinate
     * @param outputType
     *            the output format, must be one of OUTPUT_*
     * @return the formatted coordinate
     * @throws IllegalArgumentException
     *             if coordIn is not a valid coordinate
     * @throws IllegalArgumentException
     *             if outputType is invalid
     */
    public static String formatCoordinate(double coordIn, int outputType) {

        // Uses the longitude range for both axes, so latitudes are not checked against ±90. NaN
        // needs its own test because every comparison with NaN is false.
        if (coordIn < -180 || coordIn > 180 || Double.isNaN(coordIn)) {
            throw new IllegalArgumentException("coordinate="+coordIn);
        }

        if (!(outputType == OUTPUT_DEGREES || outputType == OUTPUT_DEGREES_MINUTES || outputType == OUTPUT_DEGREES_MINUTES_SECONDS)) {
            throw new IllegalArgumentException("outputType=" + outputType);
        }

        StringBuilder sb = new StringBuilder();
        // The sign is written once and the magnitude is used below, so floor works toward zero:
        // -50.5 becomes -50:30.
        if (coordIn < 0) {
            sb.append( '-');
            coordIn = -coordIn;
        }

        // we have a positive coordinate 0-180 degrees, use U.S. separator space
        DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
        // US symbols give a '.' decimal point, with up to five fraction digits and trailing zeros
        // dropped.
        df.applyPattern("###.#####");

        if (outputType == OUTPUT_DEGREES) {
            sb.append(df.format(coordIn));
        }
        else {
            // For 50.7545 this gives degrees 50, and 0.7545 * 60 = 45.27 minutes.
            int degr = (int)Math.floor(coordIn);
            sb.append(degr);
            sb.append(':');
            coordIn -= degr;
            coordIn *= 60;

            if (outputType == OUTPUT_DEGREES_MINUTES) {
                sb.append(df.format(coordIn));
            }
            else {
                // 45.27 minutes gives 45, and 0.27 * 60 = 16.2 seconds.
                int min = (int)Math.floor(coordIn);
                sb.append(min);
                sb.append(':');
                coordIn -= min;
                coordIn *= 60;
                sb.append(df.format(coordIn));
            }
        }

        return sb.toString();
    }

    /**
     * Output is degrees and decimal minutes, for example 59.8781 gives 59°52.686'. A negative
     * input keeps its '-' on the degrees. A null argument fails on unboxing.
     */
    public static String formatDms(Double coordinate) {
        String coord = CoordinateFormatter.formatCoordinate(coordinate, CoordinateFormatter.OUTPUT_DEGREES_MINUTES);
        String[] parts = coord.split(":");
        // The minutes are padded to 00.000 with '.', so 5.5 prints as 05.500.
        Float mins = Float.parseFloat(parts[1].replaceFirst("[,\\.]", "."));
        return String.format("%s°%s'", parts[0], coordinateFormat.format(mins));
    }

    /**
     * @return a String that represents a position, i.e "59°52.686' N, 10°45.552' E".
     */
    public static String formatPosition(GeoPoint pos) {
        // Null gives an empty string instead of an exception.
        if(pos == null){
            return "";
        }
        return formatLatitude(pos.getLatitude()) + ", " + formatLongitude(pos.getLongitude());
    }

    public static String formatLatitude(Double latitude) {
        // Zero counts as north. The number is printed without its sign, since the suffix gives
        // the hemisphere.
        String latSuffix = latitude >= 0 ?
                "N" : "S";
        return String.format("%s %s",  formatDms(Math.abs(latitude)), latSuffix);
    }

    public static String formatLongitude(Double longitude) {
        String longSuffix = longitude >= 0 ?
                "E" : "W";
        return String.format("%s %s", formatDms(Math.abs(longitude)), longSuffix);
    }

    /**
     * Used on the compasses to display the bearing. The bearings given are in the range +-180 degrees
     * and should be displayed in the range 0-360 degrees.
     * @param bearing in degrees
     * @return a String displayed as bearing, i.e 135°
     */
    public static String formatBearing(float bearing) {
        // Maps -180..0 onto 180..360, so -45 gives 315. A value just below zero, such as -0.4,
        // rounds to 360°.
        float degr = bearing < 0 ? bearing + 360 : bearing;
        return Math.round(degr) + "°";
    }

    public static String formatNauticalMiles(float nmy) {
        // Two integer digits and three decimals with '.', so 5.2 gives 05.200NM.
        return coordinateFormat.format(nmy) + "NM";
    }

    public static String formatNm(float nauticalMiles) {
        // One decimal, using the default locale's separator.
        return shortFormat.format(nauticalMiles) + "nm";
    }

    public static String formatDuration(Context c, long millis) {
        // Durations over Integer.MAX_VALUE ms (about 24.8 days) show as "-".
        if(millis > Integer.MAX_VALUE){
            return "-";
        }
        return DurationFormatUtils.formatDuration(millis,
                c.getString(R.string.duration_format));
    }
}
