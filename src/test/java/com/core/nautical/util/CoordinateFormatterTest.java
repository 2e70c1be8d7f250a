/*
 * Checks CoordinateFormatter's degree-and-decimal-minute text, its hemisphere letters, empty text
 * for a null position, bearing wrapping and rejection of an out-of-range coordinate.
 */
package com.core.nautical.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoordinateFormatterTest {

    @Test
    public void positionsShowDegreesAndDecimalMinutesWithTheirHemisphere() {
        // 0.8781° × 60 = 52.686' and 0.7592° × 60 = 45.552', and the positive values give N and E.
        assertEquals("59°52.686' N, 10°45.552' E", CoordinateFormatter.formatPosition(new GeoPoint(59.8781, 10.7592)));
        assertEquals("33°51.000' S", CoordinateFormatter.formatLatitude(-33.85));
        assertEquals("", CoordinateFormatter.formatPosition(null));
    }

    @Test
    public void bearingsAreShownFrom0To360AndOutOfRangeCoordinatesAreRejected() {
        // -45 wraps to 360 - 45 = 315.
        assertEquals("315°", CoordinateFormatter.formatBearing(-45f));
        assertEquals("135°", CoordinateFormatter.formatBearing(135f));
        try {
            // 181 must raise IllegalArgumentException; reaching fail() means the value was
            // accepted.
            CoordinateFormatter.formatCoordinate(181, CoordinateFormatter.OUTPUT_DEGREES);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
