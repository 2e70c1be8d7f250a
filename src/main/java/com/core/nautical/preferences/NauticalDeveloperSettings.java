/*
 * Developer-settings policy whose answers come from the application's debug and prod build flags.
 */
package com.core.nautical.preferences;

import android.content.Context;

import com.core.nautical.NauticalCoreApplication;
import com.core.resources.R;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

public class NauticalDeveloperSettings extends DeveloperSettings {
    public NauticalDeveloperSettings(Context context) {
        super(context);
    }

    @Override
    public boolean isDeveloperSettingsVisible() {
        // The stored flag defaults to the debug flag when never written, and a prod build hides
        // the settings whatever is stored.
        return prefs.getBoolean(context.getString(R.string.settings_menu_developer_setting_option_visible_key), NauticalCoreApplication.isDebug()) && !NauticalCoreApplication.isProd();
    }

    @Override
    public boolean isTestApiEnabled() {
        // Ignores stored preferences entirely: only the debug flag decides.
        return NauticalCoreApplication.isDebug();
    }
}
