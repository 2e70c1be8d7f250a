/*
 * Shows a notification view when an offline map update is required or the offline map reset has
 * not been applied, and hides it otherwise. handleAction refreshes the view only for the two
 * offline map action strings and reports whether it acted.
 */
package com.core.nautical.map.offline;

import android.view.View;

import com.selvimex.core.android.map.MapPreferences;

public class BaseOfflineMapNotification {
    protected final View view;

    public BaseOfflineMapNotification(final View view) {
        this.view = view;
    }

    public void updateVisibility(final MapPreferences preferences) {
        final int visibility = (preferences.isOfflineMapUpdateRequired() || !preferences.isOfflineMapResetApplied()) ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }

    public boolean handleAction(final String action, final MapPreferences preferences) {
        // Any other action, including null, returns false and leaves the view unchanged.
        if (!"com.selvimex.core.android.map.OFFLINE_MAP_UPDATE_REQUIRED".equals(action) &&
                !"com.selvimex.core.android.map.OFFLINE_MAP_RESET_APPLIED".equals(action)) {
            return false;
        }
        updateVisibility(preferences);
        return true;
    }
}
