package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.boatdetails.MainMenuFragment;

/** Steps the shell part's tests take on the running chart screen. */
public final class ShellSteps {

    private ShellSteps() {
    }

    /** Opens the main menu with the chart screen's menu button. */
    public static MainMenuFragment openMenu(ChartScreen chart) {
        chart.click(AppResources.Id.main_menu_btn_container);
        return (MainMenuFragment) chart.fragment(AppResources.Id.launcher_fragment_container);
    }

    /** The open main menu's row with that label. */
    public static View menuRow(ChartScreen chart, String label) {
        ViewGroup rows = chart.activity.findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(AppResources.Id.textView);
            if (text != null && label.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /** A GPS fix given to the device's location manager, where the app's location source reads it. */
    public static void gpsFix(Context context, double latitude, double longitude, float speed, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setSpeed(speed);
        fix.setBearing(90f);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
