package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCountry;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.preferences.NauticalPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the shell part's tests take on the running chart screen. */
public final class ShellSteps {

    private ShellSteps() {
    }

    /**
     * Stores the unlocked country, as the unlock screen does after a verification, and starts the launcher as Android
     * does, with the GL surface's calls played; the first start's questions are left for the test to answer. With
     * consent the consent decisions are stored too; with Play services its package is on the device.
     */
    public static ActivityController<MapActivity> launch(boolean consent, boolean playServices) {
        Application app = RuntimeEnvironment.getApplication();
        NauticalPreferences preferences = new NauticalPreferences(app);
        preferences.setOldProPackage(NauticalCountry.SE);
        preferences.setConsentDecisionsMade(consent);
        if (playServices) {
            PackageInfo services = new PackageInfo();
            services.packageName = "com.google.android.gms";
            shadowOf(app.getPackageManager()).installPackage(services);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MapActivity.class.getName());
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, launch).create();
        // a gate that finishes the screen in onCreate leaves it there, as Android does
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        shadowOf(Looper.getMainLooper()).idle();
        NauticalMapView map = controller.get().findViewById(R.id.myvrMapView);
        if (map != null) {
            map.onSurfaceCreated(null, null);
            map.onSurfaceChanged(null, map.getWidth(), map.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /** Opens the main menu with the chart screen's menu button. */
    public static MainMenuFragment openMenu(ChartScreen chart) {
        chart.click(R.id.main_menu_btn_container);
        return (MainMenuFragment) chart.fragment(R.id.launcher_fragment_container);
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
