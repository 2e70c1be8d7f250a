/*
 * Forwards changes of one boolean preference to a PlotterEnableCallback. Changes to any other key
 * are ignored.
 */
package com.core.nautical.plotter;

import android.content.SharedPreferences;

public class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final PlotterEnableCallback controller;

    public PreferenceChangeListener(PlotterEnableCallback controller) {
        this.controller = controller;
    }

    public interface PlotterEnableCallback {
        void onPlotterEnabledChanged(boolean isEnabled);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A callback passed in as null makes every preference change a no-op.
        if (controller == null) {
            return;
        }
        if ("NauticalApplicationPreferences.PLOTTER_ENABLE_KEY".equals(key)) {
            // The value is read again from the preferences. A missing key reads as false, so
            // removing the entry makes the callback receive false.
            boolean tracePlotterEnabled = preferences.getBoolean("NauticalApplicationPreferences.PLOTTER_ENABLE_KEY", false);
            controller.onPlotterEnabledChanged(tracePlotterEnabled);
        }
    }
}
