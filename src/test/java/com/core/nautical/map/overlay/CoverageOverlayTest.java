package com.core.nautical.map.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.nautical.NauticalCountry;
import com.core.nautical.map.overlay.model.DefaultAppOverlay;
import com.core.nautical.map.overlay.model.Point;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart's coverage overlay greys the chart outside the licensed country: its waters, read from the country's raw file, are the hole. */
@RunWith(RobolectricTestRunner.class)
public class CoverageOverlayTest {

    private static boolean inside(Point[] ring, double latitude, double longitude) {
        double south = 90, north = -90, west = 180, east = -180;
        for (Point p : ring) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        return latitude > south && latitude < north && longitude > west && longitude < east;
    }

    @Test
    public void eachCountrysOwnWatersAreCutOutOfTheOverlay() {
        OverlayConverter converter = new OverlayConverter(new Gson());
        DefaultAppOverlay sweden = converter.toOverlay(NauticalCountry.SE);
        DefaultAppOverlay norway = converter.toOverlay(NauticalCountry.NO);
        DefaultAppOverlay finland = converter.toOverlay(NauticalCountry.FI);

        assertEquals("se", sweden.getCoverages().get(0));
        assertEquals(1, sweden.getHoles().length);
        assertTrue(inside(sweden.getHoles()[0], 59.33, 18.07));   // Stockholm
        assertTrue(inside(norway.getHoles()[0], 60.39, 5.32));    // Bergen
        assertTrue(!inside(sweden.getHoles()[0], 60.39, 5.32));
        assertTrue(inside(finland.getHoles()[0], 60.17, 24.94));  // Helsinki
    }
}
