package com.core.nautical.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.core.nautical.AppResources;
import com.core.nautical.testing.ChartSetup;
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

    @Test
    public void doneEndsTheEditModeAndClosesTheOverlay() {
        ChartSetup.PlainHost host = Robolectric.buildActivity(ChartSetup.PlainHost.class).setup().get();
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
