/*
 * Checks that the export model and the import parser agree. A route with its detail and a plotter
 * track are mapped into a Gpx object and written to XML in memory by TikXml. That XML is then read
 * back from the buffer and parsed again as the import does.
 */
package com.core.nautical.gpx.export;

import static org.junit.Assert.assertEquals;

import com.core.nautical.gpx.GpxParser;
import com.core.nautical.gpx.GpxRoute;
import com.core.nautical.gpx.GpxTrack;
import com.core.nautical.gpx.export.model.RouteModelMapper;
import com.core.nautical.gpx.export.model.RouteWithDetail;
import com.core.nautical.gpx.export.model.TrackMapper;
import com.core.nautical.gpx.parser.DateTimeConverter;
import com.core.nautical.gpx.parser.model.Gpx;
import com.core.nautical.plotter.create.model.PlotterTraceRealm;
import com.core.nautical.route.firebase.NauticalRoute;
import com.core.nautical.route.firebase.NauticalRouteDetail;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.tickaroo.tikxml.TikXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.ZonedDateTime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class GpxExportRoundTripTest {

    @Test
    public void exportedRoutesAndTracksAreReadBackByTheImport() throws Exception {
        NauticalRoute route = new NauticalRoute("r1", "Out", 0);
        NauticalRouteDetail detail = new NauticalRouteDetail();
        detail.setUuid("r1");
        // Both the route detail and the track hold their points as an encoded polyline, which the
        // export has to turn into separate GPX points.
        detail.setCoords(PolyUtil.encode(Arrays.asList(new LatLng(59.3, 18.1), new LatLng(59.31, 18.2),
                new LatLng(59.32, 18.3))));

        PlotterTraceRealm trace = new PlotterTraceRealm();
        trace.setUuid("t1");
        trace.setName("Morning");
        trace.setCoords(PolyUtil.encode(Arrays.asList(new LatLng(59.300, 18.100), new LatLng(59.301, 18.100),
                new LatLng(59.302, 18.100))));
        trace.setStartTime(1588320000000L);
        // 20 000 ms of total time puts the last fix 20 s after the start: 1588320000000 + 20000 =
        // 1588320020000, the value checked at the end.
        trace.setTotalTime(20000L);
        trace.setMaximumSpeed(7.5);

        Gpx gpx = new Gpx();
        gpx.setVersion("1.1");
        gpx.setRte(new RouteModelMapper().mapRoutes(Collections.singletonList(new RouteWithDetail(route, detail))));
        gpx.setTrk(new TrackMapper().mapTracks(Collections.singletonList(trace)));

        // The writer and the reader both register DateTimeConverter for ZonedDateTime, so fix
        // times are written and read in the same text form.
        TikXml tikXml = new TikXml.Builder()
                .addTypeConverter(ZonedDateTime.class, new DateTimeConverter())
                .build();
        // The XML is written into an in-memory Buffer, and the read below consumes it from the
        // start.
        Buffer file = new Buffer();
        tikXml.write(file, gpx);
        // With exceptionOnUnreadXml off, elements and attributes the Gpx model does not map are
        // skipped instead of failing the read.
        Gpx read = new TikXml.Builder().exceptionOnUnreadXml(false)
                .addTypeConverter(ZonedDateTime.class, new DateTimeConverter())
                .build().read(file, Gpx.class);

        List<GpxRoute> routes = new GpxParser().parseRoutes(read);
        assertEquals("Out", routes.get(0).getName());
        assertEquals(3, routes.get(0).getPoints().size());
        assertEquals(18.2, routes.get(0).getPoints().get(1).longitude, 1e-9);

        List<GpxTrack> tracks = new GpxParser().parseTracks(read);
        assertEquals("Morning", tracks.get(0).getName());
        assertEquals(7.5, tracks.get(0).getMaxSpeed(), 1e-9);
        assertEquals(3, tracks.get(0).getPoints().size());
        // only the first and last fixes carry times: the start and the start plus the duration
        assertEquals(1588320000000L, tracks.get(0).getPoints().get(0).getTime());
        assertEquals(1588320020000L, tracks.get(0).getPoints().get(2).getTime());
    }
}
