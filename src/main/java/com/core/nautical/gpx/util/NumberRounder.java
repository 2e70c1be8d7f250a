/*
 * Rounds a double to a given number of decimal places with half-up rounding, going through
 * BigDecimal.
 */
package com.core.nautical.gpx.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberRounder {

    public static double round(double input, int places) {
        // valueOf starts from the double's shortest string form, so round(2.675, 2) gives 2.68.
        // Building the BigDecimal from the raw binary value would give 2.67.
        BigDecimal bigDecimal = BigDecimal.valueOf(input);
        bigDecimal = bigDecimal.setScale(places, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }
}
