package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.map.NauticalMapView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the map part's tests do on the running chart screen: menu rows, GPS fixes, taps on the chart. */
public final class MapSteps {

    private MapSteps() {
    }

    /** A GPS fix, as the device's location source reports it, some seconds after anything before it. */
    public static void gpsFix(ChartScreen chart, double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) chart.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        chart.idle();
    }

    /** The chart's map view. */
    public static NauticalMapView map(ChartScreen chart) {
        return chart.activity.findViewById(R.id.myvrMapView);
    }

    /** What the map engine answers for a query on the chart's first composite. */
    public static JSONObject query(ChartScreen chart, String query) throws Exception {
        NauticalMapView map = map(chart);
        return new JSONObject(map.executeOnComposite(map.getCompositeId(0), query));
    }

    /** The ids of the icons of that group that the chart shows. */
    public static List<Integer> icons(ChartScreen chart, String group) {
        try {
            NauticalMapView map = map(chart);
            JSONArray icons = new JSONArray(map.executeOnComposite(map.getCompositeId(0),
                    "{\"getIcons\":{\"group\":\"" + group + "\"}}"));
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < icons.length(); i++) {
                ids.add(icons.getJSONObject(i).getInt("id"));
            }
            return ids;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the chart where the engine shows that icon. */
    public static void tapIcon(ChartScreen chart, String group, int id) throws Exception {
        JSONObject at = query(chart, "{\"getIconScreenCoordinate\":{\"group\":\"" + group + "\",\"id\":" + id
                + ",\"flipy\":true}}");
        touch(chart, (float) at.getDouble("x"), (float) at.getDouble("y"));
    }

    /** A short touch on the chart at that point of its view. */
    public static void touch(ChartScreen chart, float x, float y) {
        View map = map(chart);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
