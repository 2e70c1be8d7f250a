/*
 * Drives the chart screen under Robolectric through the route editor and checks what ends up in
 * the store as well as what the views show. Helpers open a new route, send touch events into the
 * map view, and read the first stored coordinates row back by decoding its polyline string. Each
 * test starts from an empty store and waits with await after every step whose effect arrives
 * later, such as a stored waypoint or a shown view. Waypoint checks compare against the camera
 * position the map reports as JSON, so they hold within tolerances rather than exactly.
 */
package com.core.nautical.route;

import static com.selvimex.core.android.testing.BoundServices.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.realm.RealmProvider;
import com.core.nautical.route.firebase.model.NauticalRouteCache;
import com.core.nautical.route.firebase.model.NauticalRouteCoordsCache;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ChartSetup;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The route editor from the chart screen: Routes, New route opens the new route in the editor; taps on the chart
 * add waypoints where the chart shows them; Done shows the route with its length. Copies are named with a count.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteEditorTest {

    /**
     * Runs before each test, so counts and findFirst lookups, such as the three stored routes in
     * the copy test, see only what that test made.
     */
    @Before
    public void emptyStore() {
        ChartSetup.emptyStore();
    }

    /** A person's tap on the map view, in the view's pixels. */
    private static void tap(NauticalMapView map, float x, float y) {
        // Both events share one down time, and the up event is stamped 50 ms after the down, so
        // the pair is a single short press and release at one point.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        map.dispatchTouchEvent(down);
        map.dispatchTouchEvent(up);
        // Obtained events come from a shared pool and go back to it once they have been
        // dispatched; neither may be used after recycle.
        down.recycle();
        up.recycle();
    }

    /** Routes, and once the list shows, New route: the new route opens in the editor. */
    private static void newRoute(ChartScreen chart) {
        chart.openMenuRow(R.string.launch_route_list);
        RecyclerView list = chart.activity.findViewById(R.id.listView);
        // New route is clicked only once the list's adapter is set; the editor's Done button
        // becoming visible shows that the new route is open.
        await(() -> list.getAdapter() != null);
        chart.click(R.id.route_list_new_route);
        await(() -> chart.shown(R.id.route_edit_done_button));
    }

    /**
     * Reads the first coordinates row in the store, which is the route under edit while only one
     * route exists. With no row or no coords yet it returns an empty list, so the size waits in
     * tapThreeWaypoints can poll before the first tap is stored.
     */
    private static List<LatLng> storedWaypoints() {
        NauticalRouteCoordsCache coords = RealmProvider.getRealm().where(NauticalRouteCoordsCache.class).findFirst();
        return coords == null || coords.getCoords() == null ? java.util.Collections.emptyList()
                : PolyUtil.decode(coords.getCoords());
    }

    @Test
    public void tapsOnTheChartBecomeTheNewRoutesWaypointsAndItsLengthIsShown() throws Exception {
        ChartScreen chart = ChartScreen.start();
        newRoute(chart);

        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        // Asks the map for its camera position before any tap, so the first waypoint, tapped at
        // the view's centre, can be compared with it.
        JSONObject camera = new JSONObject(map.executeOnComposite(-1, "{\"getPosition\":{}}"));
        tapThreeWaypoints(map);

        List<LatLng> waypoints = storedWaypoints();
        // The first tap was at the centre, so the first waypoint lies within 0.01 degree of the
        // camera. The second tap moved right only, so it keeps the latitude and lies east. The
        // third moved down as well, so it lies south.
        assertEquals(camera.getDouble("latitude"), waypoints.get(0).latitude, 0.01);
        assertEquals(camera.getDouble("longitude"), waypoints.get(0).longitude, 0.01);
        assertEquals(waypoints.get(0).latitude, waypoints.get(1).latitude, 0.01);
        assertTrue(waypoints.get(1).longitude > waypoints.get(0).longitude + 0.1);
        assertTrue(waypoints.get(2).latitude < waypoints.get(1).latitude - 0.05);

        chart.click(R.id.route_edit_done_button);
        // distanceBetween writes each leg's length in metres into leg[0], and the loop sums the
        // two legs.
        float[] leg = new float[1];
        float metres = 0;
        for (int i = 1; i < waypoints.size(); i++) {
            Location.distanceBetween(waypoints.get(i - 1).latitude, waypoints.get(i - 1).longitude,
                    waypoints.get(i).latitude, waypoints.get(i).longitude, leg);
            metres += leg[0];
        }
        TextView shown = chart.activity.findViewById(R.id.route_distance_textview);
        // Waits for the NM suffix as well as visibility, because the view can be shown before its
        // text is set.
        await(() -> chart.shown(R.id.route_distance_textview) && shown.getText().toString().endsWith("NM"));
        // Dividing metres by 1852 gives nautical miles; for example, 18520 m is expected to show
        // as 10 NM, within 0.01.
        assertEquals(metres / 1852f, Float.parseFloat(shown.getText().toString().replace("NM", "")), 0.01);
    }

    /** The latitude and longitude that the route screen's waypoint row shows. */
    private static String rowPosition(RecyclerView rows, int row) {
        // findViewHolderForAdapterPosition gives no holder for a row that isn't laid out, which is
        // why callers scroll to the row and idle first.
        View shown = rows.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) shown.findViewById(R.id.waypoint_lat)).getText() + " "
                + ((TextView) shown.findViewById(R.id.waypoint_long)).getText();
    }

    @Test
    public void reverseStoresAndListsTheWaypointsLastFirst() throws Exception {
        ChartScreen chart = ChartScreen.start();
        newRoute(chart);
        tapThreeWaypoints(chart.activity.findViewById(R.id.myvrMapView));
        List<LatLng> tapped = storedWaypoints();
        chart.click(R.id.route_edit_done_button);
        // back on the route list, the route's row opens the route screen
        chart.activity.onBackPressed();
        chart.idle();
        RecyclerView routes = chart.activity.findViewById(R.id.listView);
        // Waits for more than one child, then clicks the first one as the new route's row.
        await(() -> routes.getChildCount() > 1);
        routes.getChildAt(0).performClick();
        chart.idle();
        RecyclerView rows = chart.activity.findViewById(R.id.route_list);
        await(() -> rows != null && rows.getChildCount() > 0);
        // Each row is scrolled into place and the looper idled before it is read, so holders exist
        // for positions 2 and 0.
        rows.scrollToPosition(2);
        chart.idle();
        String lastRow = rowPosition(rows, 2);
        rows.scrollToPosition(0);
        chart.idle();
        String firstRow = rowPosition(rows, 0);

        chart.click(R.id.route_detail_reverse);
        // Reverse rewrites the stored coordinates: the third tapped waypoint must become the first
        // and the first must become the third. await polls because the store changes later.
        await(() -> tapped.get(2).equals(storedWaypoints().get(0)));
        assertEquals(tapped.get(0), storedWaypoints().get(2));
        // the screen lists the new order without being scrolled
        await(() -> lastRow.equals(rowPosition(rows, 0)));
        assertTrue(!firstRow.equals(lastRow));
    }

    private static boolean stored(String name) {
        // Counts exactly one, so a duplicated name fails the wait just as a missing name does.
        return RealmProvider.getRealm().where(NauticalRouteCache.class).equalTo("name", name).count() == 1;
    }

    /** Three taps on the chart, each stored as a waypoint of the route in the editor. */
    private static void tapThreeWaypoints(NauticalMapView map) {
        // Taps at the centre, then 150 px right, then 150 px right and 150 px down. Each wait
        // makes sure a tap is stored before the next, so waypoints are stored in tap order.
        float middleX = map.getWidth() / 2f;
        float middleY = map.getHeight() / 2f;
        tap(map, middleX, middleY);
        await(() -> storedWaypoints().size() == 1);
        tap(map, middleX + 150, middleY);
        await(() -> storedWaypoints().size() == 2);
        tap(map, middleX + 150, middleY + 150);
        await(() -> storedWaypoints().size() == 3);
    }

    @Test
    public void copiesOfARouteAndOfItsCopyCountUp() throws Exception {
        ChartScreen chart = ChartScreen.start();
        newRoute(chart);
        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        tapThreeWaypoints(map);
        List<LatLng> waypoints = storedWaypoints();
        chart.click(R.id.route_edit_done_button);
        EditText name = chart.activity.findViewById(R.id.name_edit_text);
        name.setText("Sandhamn run");
        // Typing into the field is all it takes to store the name; the wait polls the store for
        // it.
        await(() -> stored("Sandhamn run"));

        // the copy opens in the editor with the chart on its waypoints; Done shows it, and its copy is made from there
        chart.click(R.id.route_detail_copy);
        // The first copy carries the count (1) and opens in the editor.
        await(() -> stored("Sandhamn run (1)") && chart.shown(R.id.route_edit_done_button));
        chart.idle();
        JSONObject camera = new JSONObject(map.executeOnComposite(-1, "{\"getPosition\":{}}"));
        // The camera must sit midway in longitude between the first and third waypoints, for
        // example 18.2 for 18.0 and 18.4. Its latitude must fall between the northern first
        // waypoint and the southern third one.
        double middle = (waypoints.get(0).longitude + waypoints.get(2).longitude) / 2;
        assertEquals(middle, camera.getDouble("longitude"), 0.01);
        assertTrue(camera.getDouble("latitude") < waypoints.get(0).latitude);
        assertTrue(camera.getDouble("latitude") > waypoints.get(2).latitude);
        chart.click(R.id.route_edit_done_button);
        Thread.sleep(1000); // the copy button takes one tap a second
        chart.click(R.id.route_detail_copy);
        await(() -> stored("Sandhamn run (2)"));
        // The copy of the copy takes the next count, (2), so the store holds three routes: the
        // original and both copies.
        assertEquals(3, RealmProvider.getRealm().where(NauticalRouteCache.class).count());
    }

    @Test
    public void aWaypointWestOfGreenwichIsListedWest() throws Exception {
        ChartScreen chart = ChartScreen.start();
        newRoute(chart);
        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        // the chart off the west coast of Scotland, 56.5 N 6.5 W
        map.moveCamera(-6.5, 56.5, 0, 12, false);
        chart.idle();
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        await(() -> storedWaypoints().size() == 1);
        // A negative longitude lies west of Greenwich.
        assertTrue(storedWaypoints().get(0).longitude < -6);
        chart.click(R.id.route_edit_done_button);

        RecyclerView rows = chart.activity.findViewById(R.id.route_list);
        await(() -> rows != null && rows.getChildCount() > 0);
        String shown = rowPosition(rows, 0);
        // Half a degree is 0.5 × 60 = 30 minutes, so 6.5 W must be listed as 6°30.000' with a W
        // suffix rather than a minus sign.
        assertTrue(shown, shown.endsWith("' N 6°30.000' W"));
    }
}
