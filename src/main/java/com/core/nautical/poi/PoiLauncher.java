/*
 * Opens the nearby-POI panel in the activity's POI panel container, gated by isPoiEnabled.
 */
package com.core.nautical.poi;

import android.location.Location;
import android.support.v4.app.FragmentActivity;

import com.core.nautical.R;
import com.core.nautical.poi.ui.PoiPanelFragment;
import com.core.nautical.preferences.NauticalPreferences;

@SuppressWarnings("all")
public class PoiLauncher {

    /**
     * Container view id that PoiPanelFragment.show places the panel into.
     */
    private static final int panelContainerId = R.id.poi_panel_container;
    private NauticalPreferences preferences;

    public PoiLauncher(NauticalPreferences preferences) {
        this.preferences = preferences;
    }

    public void showNearbyPois(FragmentActivity activity, Location location) {
        // Because isPoiEnabled returns false, this branch is never taken and the activity and
        // location go unused.
        if (isPoiEnabled()) {
            PoiPanelFragment.show(location, activity, panelContainerId);
        }
    }

    // The POI panel is always switched off.
    private boolean isPoiEnabled() {
        return false;
    }
}
