/*
 * Shows a view only when the connection is not Wi-Fi and cellular downloads are not enabled in the
 * preferences, and hides it otherwise.
 */
package com.core.nautical.map.offline.visibility;

import android.view.View;

import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.result.ConnectionState;

public class CellularVisibilityController {

    private final NauticalPreferences preferences;
    private final View view;

    public CellularVisibilityController(final NauticalPreferences preferences, final View view) {
        this.preferences = preferences;
        this.view = view;
    }

    public void onStateChanged(final ConnectionState state) {
        setCellularAllowed(state.isWifi());
    }

    public void setCellularAllowed(final boolean allowed) {
        // Example: on mobile data with the cellular download preference off, allowed and the
        // preference are both false, so the view is visible. Turning the preference on, or
        // switching to Wi-Fi, hides it.
        applyVisibility(!allowed && !preferences.isCellularDownload());
    }

    private void applyVisibility(final boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
    }

}
