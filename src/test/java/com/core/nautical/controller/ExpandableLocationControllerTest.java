package com.core.nautical.controller;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.core.nautical.AppResources;
import com.core.nautical.fragment.ExpandCollapseButtonFragment;
import com.core.nautical.fragment.ExpandedLocationFragment;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the expand button under the position panel opens the expanded panel in its place, and its collapse button
 * brings the small panel and the expand button back, with the controllers the chart screen adds.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandableLocationControllerTest {

    /** A plain host with the chart screen's layout and its two panel controllers, added as the chart screen adds them. */
    public static class PanelHost extends ChartSetup.Host {
        LocationDataController locationData;

        @Override protected void addControllers() {
            addController(new ExpandableLocationController(this, this));
            locationData = new LocationDataController(this, this);
            addController(locationData);
        }
    }

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    private static Fragment in(PanelHost host, int container) {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void expandAndCollapseSwapThePanels() {
        services = BoundServices.install(LocationService.class);
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        host.locationData.showLocationDataFragment();
        new ExpandCollapseButtonFragment().show(host, AppResources.Id.bottom_expand_collapse_button_container);
        Fragment button = in(host, AppResources.Id.bottom_expand_collapse_button_container);

        button.getView().findViewById(AppResources.Id.expand_collapse_location_button).performClick();
        Fragment expanded = in(host, AppResources.Id.expanded_location_data_container);
        assertTrue(expanded instanceof ExpandedLocationFragment);
        assertNull(in(host, AppResources.Id.location_data_container));
        assertNull(in(host, AppResources.Id.bottom_expand_collapse_button_container));

        expanded.getView().findViewById(AppResources.Id.collapse_button).performClick();
        assertTrue(in(host, AppResources.Id.location_data_container) instanceof LocationDataFragment);
        assertNull(in(host, AppResources.Id.expanded_location_data_container));
        assertTrue(in(host, AppResources.Id.bottom_expand_collapse_button_container) instanceof ExpandCollapseButtonFragment);
    }
}
