/*
 * Tests how a route answer is parsed, by feeding JSON bytes straight to
 * GetAPIRouteLookup.parseResponse without a server. One test checks which instructions are kept,
 * how the route geometry is joined and where the via point lies; the other checks that an empty
 * answer fails as no route.
 */
package com.selvimex.core.android.searchapi.getapi.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.NoRouteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Rules of reading a route answer: which instructions are kept, where the via point is, what is no route. */
@RunWith(RobolectricTestRunner.class)
public class GetAPIRouteLookupTest {

    private static GetAPISearchResultWrapper parse(String json) throws APINoHitsException {
        // Parsing needs none of the constructor arguments, so all three are null.
        GetAPIRouteLookup lookup = new GetAPIRouteLookup(null, null, null);
        return lookup.parseResponse(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void blankInstructionsAreDroppedAndTheViaPointStartsTheSecondLeg() throws Exception {
        // Duration is in seconds and length in metres: 3720 s gives 1 h 2 min, and 52500 m gives
        // 52.5 km.
        GetAPISearchResultWrapper route = parse("{\"totalDuration\":3720,\"totalLenght\":52500,"
                + "\"routeGeometries\":{\"features\":["
                + "{\"geometry\":{\"coordinates\":[[[18.07,59.32],[18.5,59.3]]]}},"
                + "{\"geometry\":{\"coordinates\":[[[18.5,59.3],[18.91,59.29]]]}}]},"
                + "\"routeInstructions\":[{\"features\":["
                + "{\"properties\":{\"instruction\":\"Start\"}},{\"properties\":{\"instruction\":\" \"}}]},"
                + "{\"features\":[{\"properties\":{\"instruction\":\"Arrive\"}}]}]}");

        // Of three instructions, the one that is only a space is dropped, leaving "Start" and
        // "Arrive".
        assertEquals(2, route.getConcatinatedInstructionFeatures().length);
        assertEquals("Arrive", route.getConcatinatedInstructionFeatures()[1].getProperties().getInstruction());
        // The two legs of two points each join into four points; the shared point 18.5,59.3 is
        // kept twice.
        assertEquals(4, route.getConcatinatedCoordinates().size());
        // The via point is the first point of the second leg.
        assertEquals(18.5, route.getViaCoordinate().getLongitude(), 1e-9);
        assertEquals(59.3, route.getViaCoordinate().getLatitude(), 1e-9);
        assertEquals(1, route.getDurationHoursAndMinutes()[0]);
        assertEquals(2, route.getDurationHoursAndMinutes()[1]);
        assertEquals(52.5, route.getDistanceInKm(), 1e-9);
    }

    @Test
    public void anAnswerWithoutRouteIsNoRoute() {
        try {
            // Zero duration and length with no geometry and no instructions are expected to be
            // refused.
            parse("{\"totalDuration\":0,\"totalLenght\":0,\"routeInstructions\":[]}");
            fail("no route expected");
        } catch (APINoHitsException e) {
            // A missing route is reported as a no-hits failure whose cause is NoRouteException.
            assertTrue(e.getCause() instanceof NoRouteException);
        }
    }
}
