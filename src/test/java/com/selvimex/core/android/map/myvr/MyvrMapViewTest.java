/*
 * Robolectric tests of MyvrMapView inside a started chart screen. One test sends a horizontal drag
 * gesture and checks that the camera object the view keeps has moved east, with latitude and zoom
 * unchanged. The other simulates a GPS fix heading east and reads the boat icon's rotation back
 * from the engine as JSON.
 */
package com.selvimex.core.android.map.myvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map engine wrapper as the chart screen drives it: a person's drag moves the camera, and the engine reports it back. */
@RunWith(RobolectricTestRunner.class)
public class MyvrMapViewTest {

    @Test
    public void aDragToTheLeftMovesTheChartEastAndTheNewCameraIsReportedBack() {
        ChartScreen chart = ChartScreen.start();
        MyvrMapView mapView = chart.activity.findViewById(R.id.myvrMapView);
        // The view must report ready before touch events are sent.
        assertTrue(mapView.isReady());
        // the view keeps one camera object per composite and updates it as the engine reports
        CameraPositionChangeOptions camera = mapView.getCameraPositionChangeOptions();
        // Starting values are copied out, while the same camera object is read again after the
        // drag.
        double longitude = camera.getLongitude(), latitude = camera.getLatitude(), zoom = camera.getZoom();

        // The drag starts at the centre of the view.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Every event in the gesture shares one down time, which ties them into a single gesture.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, each 40 px further left and 20 ms later than the last: step 5 is at x - 200,
        // 100 ms after the down event.
        for (int step = 1; step <= 5; step++) {
            mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step, MotionEvent.ACTION_MOVE, x - 40 * step, y, 0));
        }
        // The finger lifts where the last move ended, 20 ms after it.
        mapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Idling lets the engine report the new camera back to the view.
        chart.idle();

        // Dragging the chart left brings in what lies east, so the longitude must grow. The
        // message shows both values if it does not.
        assertTrue(camera.getLongitude() + " after " + longitude, camera.getLongitude() > longitude);
        // The drag is purely horizontal, so latitude and zoom must stay within 1e-6 of where they
        // were.
        assertEquals(latitude, camera.getLatitude(), 1e-6);
        assertEquals(zoom, camera.getZoom(), 1e-6);
    }

    @Test
    public void theBoatsIconOnTheChartPointsTheWayTheBoatHeads() throws Exception {
        ChartScreen chart = ChartScreen.start();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(57.69);
        fix.setLongitude(11.88);
        fix.setAccuracy(5);
        // A bearing of 90 degrees is due east.
        fix.setBearing(90);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadowed location manager delivers this fix to its listeners as if it came from GPS.
        shadowOf((LocationManager) chart.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        chart.idle();

        // The engine's answer for the navigation icon group is parsed as a JSON array; its first
        // entry is the boat.
        JSONArray boat = new JSONArray(MapSteps.map(chart).executeOnComposite(-2,
                "{\"getIcons\":{\"group\":\"PoiGroupNavigationCenter\"}}"));
        // heading east; the icon takes the bearing reversed
        assertEquals(270, boat.getJSONObject(0).getDouble("rotation"), 0.01);
    }
}
