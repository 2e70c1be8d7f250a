/*
 * Converts country coverage into overlay models and overlay command JSON, then checks the result.
 * The first test loads the overlays for three countries and tests each hole with a bounding-box
 * check against a city. The second builds the Swedish overlay command twice through OverlayStore,
 * compares the fresh JSON with the cached JSON, and reads the remove command's id.
 */
package com.core.nautical.map.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.core.nautical.NauticalCountry;
import com.core.nautical.map.overlay.model.DefaultAppOverlay;
import com.core.nautical.map.overlay.model.Point;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart's coverage overlay greys the chart outside the licensed country: its waters, read from the country's raw file, are the hole. */
@RunWith(RobolectricTestRunner.class)
public class CoverageOverlayTest {

    /**
     * Tests a point against the ring's bounding box, not against the polygon itself. The first
     * point replaces the starting extremes, and an empty ring leaves south above north, so no
     * point is inside.
     */
    private static boolean inside(Point[] ring, double latitude, double longitude) {
        double south = 90, north = -90, west = 180, east = -180;
        for (Point p : ring) {
            south = Math.min(south, p.getLatitude());
            north = Math.max(north, p.getLatitude());
            west = Math.min(west, p.getLongitude());
            east = Math.max(east, p.getLongitude());
        }
        // The comparisons are strict: for a ring spanning latitudes 55 to 69 and longitudes 11 to
        // 24, 59.33, 18.07 is inside, but a point exactly on an edge is not.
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
        // Bergen, inside Norway's hole, falls outside Sweden's box, so each country gets its own
        // hole.
        assertTrue(!inside(sweden.getHoles()[0], 60.39, 5.32));
        assertTrue(inside(finland.getHoles()[0], 60.17, 24.94));  // Helsinki
    }

    /** The chart's overlay commands (MapOverlayController sends them): the grey overlay with the country's holes, built fresh then read back from its cache, and its removal. */
    @Test
    public void overlayCommandsCarryTheHolesFreshAndFromTheCache() {
        Gson gson = new Gson();
        OverlayStore store = new OverlayStore(gson, new OverlayConverter(gson)); // as MapFragment builds it
        String fresh = store.observeOverlay(NauticalCountry.SE).toBlocking().single();
        String cached = store.observeOverlay(NauticalCountry.SE).toBlocking().single();

        JsonObject layer = new JsonParser().parse(fresh).getAsJsonObject().getAsJsonObject("executeOnLayer");
        assertEquals(15, layer.get("id").getAsInt());
        JsonObject overlay = layer.getAsJsonObject("query").getAsJsonObject("addOverlay");
        assertEquals("map_overlay", overlay.get("id").getAsString());
        assertEquals("polygon", overlay.get("type").getAsString());
        assertTrue(overlay.getAsJsonArray("holes").get(0).getAsJsonArray().get(0).getAsJsonObject().has("latitude"));
        // Both strings are compared as parsed JSON trees, so key order and spacing do not matter,
        // only the content.
        assertEquals(new JsonParser().parse(fresh), new JsonParser().parse(cached));
        assertEquals("map_overlay", new JsonParser().parse(store.buildRemoveOverlayJson()).getAsJsonObject()
                .getAsJsonObject("executeOnLayer").getAsJsonObject("query").getAsJsonObject("removeOverlay").get("id").getAsString());
    }
}
