/*
 * Checks, without any Android runner, the rules that AIS ships and ship search rely on. The ship
 * helper builds a Properties value, which the tests hand to ShipCategory.categoryOf for the icon
 * category and to getShipPositionAt for the position at a later time. SuggestQueryParser.parse is
 * checked on search text.
 */
package com.core.nautical.ais;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.nautical.ais.model.Properties;
import com.core.nautical.ais.shiptype.ShipCategory;
import com.core.nautical.ais.suggest.SuggestQueryParser;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

/** The rules the AIS ships on the chart and the ship search rest on: icon category, dead reckoning, query parsing. */
public class AisShipRulesTest {

    /**
     * Fills every field these rules read, in the order type, status, position, speed, course,
     * report time.
     */
    private static Properties ship(int typeCode, int navStatus, double lat, double lon, double sog, double cog, long timestamp) {
        Properties ship = new Properties();
        ship.setShipTypeCode(typeCode);
        ship.setNavStatusCode(navStatus);
        ship.setLat(lat);
        ship.setLon(lon);
        ship.setSog(sog);
        ship.setCog(cog);
        ship.setTimestamp(timestamp);
        return ship;
    }

    @Test
    public void iconCategoryFollowsShipTypeAndAnchorStatus() {
        assertEquals(27, ShipCategory.categoryOf(ship(75, 0, 57, 11, 12, 90, 0)));
        // For types 75 and 99, the anchored status gives the category one below the underway one,
        // 26 against 27 and 0 against 1.
        assertEquals(26, ShipCategory.categoryOf(ship(75, Properties.ANCHORED, 57, 11, 0, 0, 0)));
        assertEquals(7, ShipCategory.categoryOf(ship(52, 0, 57, 11, 3, 0, 0)));
        assertEquals(21, ShipCategory.categoryOf(ship(58, 0, 57, 11, 3, 0, 0)));
        assertEquals(1, ShipCategory.categoryOf(ship(99, 0, 57, 11, 3, 0, 0)));
        assertEquals(0, ShipCategory.categoryOf(ship(99, Properties.ANCHORED, 57, 11, 0, 0, 0)));
    }

    @Test
    public void movingShipIsPlacedAlongItsCourse() {
        // 10 knots due north for half an hour: 9.26 km, about 0.0833 degrees of latitude
        Properties north = ship(70, 0, 57.0, 11.0, 10.0, 0.0, 1_000L);
        // The query instant 1_000_000 ms matches the report time 1_000 taken as seconds, so adding
        // 1_800_000 ms makes half an hour. At 10 knots that is 5 nautical miles, and 5/60 of a
        // degree is 0.0833.
        LatLng later = north.getShipPositionAt(1_000_000L + 1_800_000L);
        assertEquals(57.0833, later.latitude, 0.001);
        assertEquals(11.0, later.longitude, 1e-6);

        // due east: longitude grows, latitude stays
        Properties east = ship(70, 0, 57.0, 11.0, 10.0, 90.0, 1_000L);
        LatLng eastLater = east.getShipPositionAt(1_000_000L + 1_800_000L);
        // The same 5 nautical miles east at latitude 57 is 0.0833 / cos 57°, about 0.153 degrees
        // of longitude, so the result lies past 11.1.
        assertTrue(eastLater.longitude > 11.1);
        assertEquals(57.0, eastLater.latitude, 0.001);
    }

    @Test
    public void slowShipStaysWhereItWasReported() {
        // At 0.2 knots the ship would drift about 0.2 nautical miles in the 4000 s that pass. The
        // zero tolerance shows that so slow a ship is not moved at all.
        Properties drifting = ship(70, 0, 57.0, 11.0, 0.2, 45.0, 1_000L);
        LatLng later = drifting.getShipPositionAt(5_000_000L);
        assertEquals(57.0, later.latitude, 0.0);
        assertEquals(11.0, later.longitude, 0.0);
    }

    @Test
    public void searchTextIsAnMmsiOrACleanedName() {
        SuggestQueryParser parser = new SuggestQueryParser();
        // The surrounding spaces are trimmed before the text is read as a number.
        SuggestQueryParser.ParseResult mmsi = parser.parse(" 265547250 ");
        assertTrue(mmsi.isNumber);
        assertEquals(265547250, mmsi.number);

        // Runs of spaces collapse to one, the punctuation is dropped and the letters are
        // upper-cased.
        SuggestQueryParser.ParseResult name = parser.parse("  stena  danica! ");
        assertFalse(name.isNumber);
        assertEquals("STENA DANICA", name.text);

        // -1 stands for "no number", so it is searched as text
        assertFalse(parser.parse("-1").isNumber);
    }
}
