package com.core.nautical.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.core.nautical.AppResources;
import com.core.nautical.preferences.NauticalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the route edit overlay, opened as the route detail opens it, closes itself when Done clears the edit mode.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteEditModeFragmentTest {

    /** A plain host with the chart screen's layout. */
    public static class EditHost extends FragmentActivity {
        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(AppResources.Layout.activity_map);
        }
    }

    @Test
    public void doneEndsTheEditModeAndClosesTheOverlay() {
        EditHost host = Robolectric.buildActivity(EditHost.class).setup().get();
        NauticalPreferences preferences = new NauticalPreferences(host);
        preferences.setRouteEditMode(true);

        RouteEditModeFragment.show(host.getSupportFragmentManager().beginTransaction(), AppResources.Id.route_edit_fragment_container);
        ShadowLooper.idleMainLooper();
        assertTrue(host.getSupportFragmentManager().findFragmentById(AppResources.Id.route_edit_fragment_container) instanceof RouteEditModeFragment);

        host.findViewById(AppResources.Id.route_edit_done_button).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(preferences.isRouteEditMode());
        assertNull(host.getSupportFragmentManager().findFragmentById(AppResources.Id.route_edit_fragment_container));
    }
}
