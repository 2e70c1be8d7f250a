/*
 * Tests reading GPX files into routes and tracks and converting them to the app's models. write()
 * puts XML into the cache directory, and load() feeds it through GpxFileLoader with a
 * GpxLimitChecker built from a default remote config. The TestSubscriber that load() returns holds
 * either the content or the error. Route and track conversion, the rules for refusing a file and
 * the time converter are then checked on the result.
 */
package com.core.nautical.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.core.nautical.account.CloudLimits;
import com.core.nautical.gpx.error.EmptyGpxException;
import com.core.nautical.gpx.error.GpxException;
import com.core.nautical.gpx.error.WaypointImportException;
import com.core.nautical.gpx.model.GpxContent;
import com.core.nautical.gpx.model.GpxTrace;
import com.core.nautical.gpx.model.RecordedCoord;
import com.core.nautical.gpx.parser.DateTimeConverter;
import com.core.nautical.gpx.parser.validation.GpxLimitChecker;
import com.core.nautical.route.firebase.INauticalRouteDetail;
import com.core.nautical.route.firebase.model.INauticalRoute;
import com.google.maps.android.PolyUtil;
import com.selvimex.mobile.config.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class GpxImportTest {

    /**
     * Declares a nautical prefix besides the GPX namespace, so the track's nautical:maxSpeed
     * extension is a namespaced element the reader can match.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\""
            + " xmlns:nautical=\"http://example.com/nautical\">\n";

    private final Context context = RuntimeEnvironment.getApplication();

    private Uri write(String name, String xml) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(xml);
        }
        return Uri.fromFile(file);
    }

    private TestSubscriber<GpxContent> load(Uri uri) {
        // Limits come from a remote config built from the context alone, so the checker applies
        // the defaults the route-count test relies on.
        CloudLimits limits = new CloudLimits(new RemoteConfig.RemoteConfigBuilder(context).build());
        TestSubscriber<GpxContent> subscriber = new TestSubscriber<>();
        new GpxFileLoader(new GpxLimitChecker(limits)).load(context, uri).subscribe(subscriber);
        // The subscriber is returned right after subscribe and read with no waiting, so the tests
        // depend on the loader delivering its event or error before subscribe returns.
        return subscriber;
    }

    private static String rte(String name, double... latLon) {
        StringBuilder sb = new StringBuilder("<rte><name>" + name + "</name>");
        // Values are taken in lat, lon pairs; an odd count would read past the end of the array
        // and throw.
        for (int i = 0; i < latLon.length; i += 2) {
            sb.append("<rtept lat=\"").append(latLon[i]).append("\" lon=\"").append(latLon[i + 1]).append("\"/>");
        }
        return sb.append("</rte>\n").toString();
    }

    @Test
    public void fileWithRoutesAndTracksIsReadIntoRoutesAndTimedTraces() throws IOException {
        String xml = HEAD
                + "<wpt lat=\"59.0\" lon=\"18.0\"><name>Harbour</name></wpt>\n"
                + rte("Out", 59.30, 18.10, 59.31, 18.20, 59.32, 18.30)
                + rte("Back", 59.32, 18.30, 59.30, 18.10)
                + "<trk><name>Morning</name><extensions><nautical:maxSpeed>7.5</nautical:maxSpeed></extensions><trkseg>"
                + "<trkpt lat=\"59.300\" lon=\"18.100\"><time>2020-05-01T08:00:00Z</time></trkpt>"
                + "<trkpt lat=\"59.301\" lon=\"18.100\"><time>2020-05-01T08:00:10Z</time></trkpt>"
                + "<trkpt lat=\"59.301\" lon=\"18.100\"><time>2020-05-01T08:00:10Z</time></trkpt>"
                + "<trkpt lat=\"59.302\" lon=\"18.100\"><time>2020-05-01T08:00:20Z</time></trkpt>"
                + "</trkseg></trk>\n</gpx>\n";

        TestSubscriber<GpxContent> subscriber = load(write("trip.gpx", xml));

        subscriber.assertNoErrors();
        GpxContent content = subscriber.getOnNextEvents().get(0);
        assertEquals(2, content.getRoutes().size());
        assertEquals("Out", content.getRoutes().get(0).getName());
        assertEquals(3, content.getRoutes().get(0).getPoints().size());
        assertEquals(18.30, content.getRoutes().get(0).getPoints().get(2).longitude, 1e-9);

        NauticalRouteConverter routeConverter = new NauticalRouteConverter();
        List<INauticalRoute> routes = routeConverter.toRoutes(content.getRoutes());
        List<INauticalRouteDetail> details = routeConverter.toRouteDetails(content.getRoutes());
        // Routes and their details are built separately from the same list, and the entries at
        // each index must share one uuid so they can be matched.
        assertEquals(routes.get(1).getUuid(), details.get(1).getUuid());
        // Detail coordinates are stored as an encoded polyline; decoding the Back route gives its
        // two points.
        assertEquals(2, PolyUtil.decode(details.get(1).getCoords()).size());

        assertEquals(1, content.getTracks().size());
        GpxTrace trace = new GpxTrackConverter().convertTrack(content.getTracks().get(0));
        assertEquals("Morning", trace.getName());
        // 7.5 comes from the nautical:maxSpeed extension, not from the fixes.
        assertEquals(7.5, trace.getMaxSpeed(), 1e-9);
        // Start and finish are the epoch milliseconds of the first and last fix times, 20 000 ms
        // apart.
        assertEquals(1588320000000L, trace.getStartTime());
        assertEquals(1588320020000L, trace.getFinishTime());
        // the repeated fix at 08:00:10 is dropped; speeds are metres per second from the fix before
        List<RecordedCoord> coords = trace.getPlotterTraceCoords();
        assertEquals(3, coords.size());
        assertEquals(0.0, coords.get(0).getSpeed(), 1e-9);
        // The second kept fix is 0.001° of latitude north of the first, about 111 m, reached in 10
        // s: 111 / 10 = 11.1 m/s. The first fix has nothing before it, so its speed is 0.
        assertEquals(11.1, coords.get(1).getSpeed(), 0.1);
    }

    @Test
    public void fileWithOnlyWaypointsOrNothingIsRefused() throws IOException {
        TestSubscriber<GpxContent> waypoints = load(write("wpt.gpx",
                HEAD + "<wpt lat=\"59.0\" lon=\"18.0\"/>\n</gpx>\n"));
        // Waypoints alone are refused with their own exception, while a file with nothing in it
        // gives EmptyGpxException.
        waypoints.assertError(WaypointImportException.class);

        TestSubscriber<GpxContent> empty = load(write("empty.gpx", HEAD + "</gpx>\n"));
        empty.assertError(EmptyGpxException.class);
    }

    @Test
    public void moreRoutesThanAQuarterOfTheCloudLimitIsRefused() throws IOException {
        StringBuilder xml = new StringBuilder(HEAD);
        // the default cloud limit is 200 routes, so a file may hold 50
        for (int i = 0; i < 51; i++) {
            // 51 two-point routes, one more than the file may hold.
            xml.append(rte("r" + i, 59.0, 18.0, 59.1, 18.1));
        }
        TestSubscriber<GpxContent> subscriber = load(write("many.gpx", xml.append("</gpx>\n").toString()));

        subscriber.assertError(GpxException.class);
        // The refusal message carries the allowed count, 50.
        assertTrue(subscriber.getOnErrorEvents().get(0).getMessage().contains("50"));
    }

    @Test
    public void unreadableTimeIsLeftEmptyInsteadOfFailingTheRead() throws Exception {
        // Text that is not a date-time reads as null rather than throwing.
        assertNull(new DateTimeConverter().read("yesterday"));
        // Reading normalises to UTC: 10:00 at +02:00 is written back as 08:00Z, and the 250 ms
        // fraction is not written.
        assertEquals("2020-05-01T08:00:00Z",
                new DateTimeConverter().write(new DateTimeConverter().read("2020-05-01T10:00:00.250+02:00")));
    }
}
