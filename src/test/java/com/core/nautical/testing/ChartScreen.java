package com.core.nautical.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.NauticalCountry;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The chart screen as a person reaches it behind the unlock gate: the test's own call stores what the unlock screen
 * stores once a verification succeeds and the consent decisions, then the launcher starts as Android starts it. What
 * the device gives is played: the bound services' binders, the Play services package, the GL surface's calls.
 */
public final class ChartScreen {

    public final ActivityController<MapActivity> controller;
    public final MapActivity activity;
    public final BoundServices services;

    private ChartScreen(ActivityController<MapActivity> controller, BoundServices services) {
        this.controller = controller;
        this.activity = controller.get();
        this.services = services;
    }

    /** Stores the unlocked country and the consent decisions, then starts the launcher past its gates. */
    public static ChartScreen start() {
        Application app = RuntimeEnvironment.getApplication();
        NauticalPreferences preferences = new NauticalPreferences(app);
        preferences.setOldProPackage(NauticalCountry.SE);
        preferences.setConsentDecisionsMade(true);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(playServices);
        BoundServices services = BoundServices.install(LocationService.class, CommunicationManagerService.class,
                EmmaSessionService.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MapActivity.class.getName());
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ChartScreen chart = new ChartScreen(controller, services);
        NauticalMapView map = chart.activity.findViewById(R.id.myvrMapView);
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, map.getWidth(), map.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        // the first start's warning: the person acknowledges it
        chart.activity.findViewById(R.id.warning_acknowledge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the location guide: Next, and the person allows location on the system's question
        chart.activity.findViewById(R.id.location_guide_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chart.allowAskedPermissions();
        return chart;
    }

    /** The person allows what the app last asked on Android's permission question, answered as Android answers it. */
    public void allowAskedPermissions() {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[asked.requestedPermissions.length]);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                Activity.RESULT_OK, answer);
        idle();
    }

    /** Runs what the main thread has queued. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the view with that id, as a person taps it, and lets the screen answer. */
    public void click(int id) {
        View view = activity.findViewById(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing answers a tap on " + activity.getResources().getResourceEntryName(id));
        }
        idle();
    }

    /** The main menu's row that reads the given text, the menu opened by its button unless it is open. */
    public View menuRow(String text) {
        if (!shown(R.id.menu_item_container)) {
            click(R.id.main_menu_btn_container);
        }
        ViewGroup rows = activity.findViewById(R.id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.textView);
            if (label != null && text.contentEquals(label.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row reads " + text);
    }

    /** Taps the main menu's row that reads the given text, the menu opened by its button unless it is open. */
    public void openMenuRow(int textId) {
        if (!menuRow(activity.getString(textId)).performClick()) {
            throw new AssertionError("nothing answers a tap on the menu row " + activity.getString(textId));
        }
        idle();
    }

    /** Whether the view with that id is on screen: laid out and shown with all its parents. */
    public boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /** The fragment shown in that container of the chart screen. */
    public Fragment fragment(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
