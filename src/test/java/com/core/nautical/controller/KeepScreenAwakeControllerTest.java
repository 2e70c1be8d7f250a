package com.core.nautical.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: keep-screen-on. The menu's switch keeps the chart screen's window on while set, and a value changed while the
 * screen was paused is applied when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepScreenAwakeControllerTest {

    /** A plain host with the chart screen's layout and its keep-awake controller, added as the chart adds it. */
    public static class AwakeHost extends ChartSetup.Host {
        @Override protected void addControllers() {
            addController(new KeepScreenAwakeController(this));
        }
    }

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    private static boolean keptOn(AwakeHost host) {
        ShadowLooper.idleMainLooper();
        return (host.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void theMenuSwitchKeepsTheScreenOn() {
        services = BoundServices.install(LocationService.class);
        ActivityController<AwakeHost> controller = Robolectric.buildActivity(AwakeHost.class).setup();
        AwakeHost host = controller.get();
        MainMenuFragment menu = MainMenuFragment.newInstance(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        SwitchCompat keepAwake = null;
        ViewGroup rows = menu.getView().findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView text = row.findViewById(AppResources.Id.textView);
            if (text != null && host.getString(AppResources.StringResources.keep_screen_awake).contentEquals(text.getText())) {
                keepAwake = row.findViewById(AppResources.Id.switchView);
            }
        }
        assertFalse(keptOn(host));

        keepAwake.setChecked(true);
        assertTrue(keptOn(host));
        keepAwake.setChecked(false);
        assertFalse(keptOn(host));

        controller.pause();
        new NauticalPreferences(host).setKeepScreenAwake(true);
        assertFalse(keptOn(host));
        controller.resume();
        assertTrue(keptOn(host));
    }
}
