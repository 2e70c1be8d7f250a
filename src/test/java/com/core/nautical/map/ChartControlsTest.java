/*
 * Replays touch gestures and clicks on a running ChartScreen and checks the chart's controls
 * through view visibility and map-engine JSON queries for rotation and camera position. Each test
 * starts its own screen into the shared field, which the teardown uses to destroy its services.
 * Gestures are timed MotionEvent sequences that end in settle, and most clicks are followed by it
 * too, so posted and delayed work has run before any assertion.
 */
package com.core.nautical.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.MapSteps;
import com.selvimex.core.android.map.MapPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The chart's own buttons: the compass after a two-finger turn, the my-position button after the chart was dragged
 * off the boat, the boat lock, the AIS button and the offline-charts banner.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartControlsTest {
    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    private JSONObject camera() throws Exception {
        return MapSteps.query(chart, "{\"getPosition\":{}}");
    }

    private void settle() {
        chart.idle();
        // Beyond chart.idle, this advances Robolectric's main-looper clock by two seconds and runs
        // whatever falls due, so tasks posted with delays of up to two seconds also run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Two fingers on the chart, turned by that many degrees about its middle. */
    private void turn(float degrees) {
        View map = MapSteps.map(chart);
        long start = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        float radius = 80;
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers must carry different ids, so the second one is set to 1.
        fingers[1].id = 1;
        map.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x - radius, y, 0));
        for (int step = 0; step <= 6; step++) {
            // Seven steps split the turn evenly: for turn(60) the fingers sit at 0, 10 and so on
            // up to 60 degrees, diametrically opposite on a circle of radius 80 px.
            double angle = Math.toRadians(degrees * step / 6);
            MotionEvent.PointerCoords first = new MotionEvent.PointerCoords();
            first.x = (float) (x - radius * Math.cos(angle));
            first.y = (float) (y - radius * Math.sin(angle));
            MotionEvent.PointerCoords second = new MotionEvent.PointerCoords();
            second.x = (float) (x + radius * Math.cos(angle));
            second.y = (float) (y + radius * Math.sin(angle));
            // Step 0 adds the second finger with ACTION_POINTER_DOWN, with its pointer index 1
            // packed above ACTION_POINTER_INDEX_SHIFT; the later steps move both fingers.
            int action = step == 0
                    ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Each event comes 20 ms after the one before it, 1 ms past the step's offset. All
            // remaining arguments are zero except the x and y precision of 1.
            map.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step + 1, action, 2, fingers,
                    new MotionEvent.PointerCoords[] {first, second}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        settle();
    }

    /** One finger dragging the chart by that many pixels. */
    private void drag(float dx, float dy) {
        View map = MapSteps.map(chart);
        long start = SystemClock.uptimeMillis();
        float x = map.getWidth() / 4f;
        float y = map.getHeight() / 4f;
        map.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dx/10 and dy/10 each, 20 ms apart: drag(150, 250) steps 15 by 25 px, then
        // lifts at 220 ms at the full offset.
        for (int step = 1; step <= 10; step++) {
            map.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    @Test
    public void compassShowsOnATurnAndItsTapTurnsTheChartNorthUp() throws Exception {
        chart = ChartScreen.start();
        assertFalse(chart.shown(R.id.map_rotation_button));

        // A 60-degree turn; the next assertion only needs the rotation to be more than 1 degree
        // away from 0.
        turn(60);
        assertTrue(chart.shown(R.id.map_rotation_button));
        assertNotEquals(0, MapSteps.query(chart, "{\"getRotation\":{}}").getDouble("rotation"), 1);

        chart.click(R.id.map_rotation_button);
        settle();
        // After the tap the rotation is back within 0.01 degrees of north-up, and the compass
        // hides again.
        assertEquals(0, MapSteps.query(chart, "{\"getRotation\":{}}").getDouble("rotation"), 0.01);
        assertFalse(chart.shown(R.id.map_rotation_button));
    }

    @Test
    public void myPositionBringsTheChartBackToTheBoatAndTheBoatLockFollowsIt() throws Exception {
        chart = ChartScreen.start();
        MapSteps.gpsFix(chart, 57.69, 11.88);
        // Dragging the content down and right brings the chart's northern side into view, so the
        // camera centre moves north of the 57.69 fix.
        drag(150, 250);
        assertTrue(camera().getDouble("latitude") > 57.692);

        chart.click(R.id.left_screen_zoom_to_user_location_btn);
        settle();
        assertEquals(57.69, camera().getDouble("latitude"), 1e-6);
        assertEquals(11.88, camera().getDouble("longitude"), 1e-6);

        chart.click(R.id.left_screen_boat_lock_btn);
        // the first fix under the lock anchors it; from then on the chart moves as far as the boat does
        MapSteps.gpsFix(chart, 57.695, 11.89);
        MapSteps.gpsFix(chart, 57.70, 11.90);
        settle();
        // Traced: the camera sat at 57.69, 11.88. The fix 57.695, 11.89 anchors the lock, and the
        // next fix moves the boat by 0.005 and 0.01, so the camera lands on 57.695, 11.89.
        assertEquals(57.695, camera().getDouble("latitude"), 1e-4);
        assertEquals(11.89, camera().getDouble("longitude"), 1e-4);
    }

    @Test
    public void aisButtonOpensAndClosesTheShipSearch() {
        chart = ChartScreen.start();
        // The ship-search button stays hidden until the AIS button toggles it on, and a second tap
        // toggles it off.
        assertFalse(chart.shown(R.id.ais_suggest_btn));
        chart.click(R.id.ais_btn);
        settle();
        assertTrue(chart.shown(R.id.ais_suggest_btn));
        chart.click(R.id.ais_btn);
        settle();
        assertFalse(chart.shown(R.id.ais_suggest_btn));
    }

    @Test
    public void closedOfflineChartsBannerStaysClosed() {
        chart = ChartScreen.start();
        // a first start asks to reset the offline charts
        assertTrue(chart.shown(R.id.map_update_notification));
        assertEquals(chart.activity.getString(R.string.offline_maps_notification_reset_btn),
                ((TextView) chart.activity.findViewById(R.id.notification_action_btn)).getText().toString());

        chart.click(R.id.notification_close_btn);
        assertFalse(chart.shown(R.id.map_update_notification));
        // new chart versions come in: the closed banner does not come back
        new MapPreferences(chart.activity).setOfflineMapUpdateRequired(true);
        chart.idle();
        assertFalse(chart.shown(R.id.map_update_notification));
    }
}
