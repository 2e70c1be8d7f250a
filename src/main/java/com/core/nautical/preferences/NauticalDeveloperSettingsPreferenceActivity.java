/*
 * Developer options screen that, on creation, writes several flags into the default shared
 * preferences and sets the matching checkboxes, so stored values and the screen agree when it
 * opens. The enable-dev-settings option is forced on, the test API option follows the debug build
 * flag, and the fake data version option follows NauticalDeveloperSettings. A change to the
 * consume-subscription option clears the pro verification override kept by NauticalPreferences.
 */
package com.core.nautical.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.core.nautical.NauticalCoreApplication;
import com.core.resources.R;
import com.selvimex.core.android.launcher.settings.DeveloperSettingsPreferenceActivity;
import com.selvimex.core.android.util.StringUtils;

public class NauticalDeveloperSettingsPreferenceActivity extends DeveloperSettingsPreferenceActivity {

    public static void launch(Context context) {

        // In a prod build this returns without starting anything.
        if (!NauticalCoreApplication.isProd()) {

            Intent settingsIntent = new Intent(context, NauticalDeveloperSettingsPreferenceActivity.class);
            context.startActivity(settingsIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default preferences, not the NauticalPreferences file, so these keys are stored apart
        // from the app's other settings.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        NauticalDeveloperSettings developerSettings = new NauticalDeveloperSettings(this);
        boolean enableTestApi = developerSettings.isTestApiEnabled();

        // Each value is stored before its checkbox is set, so the saved value and the checkbox
        // state match.
        sharedPrefs.edit()
                .putBoolean(getString(R.string.dev_setting_enable_test_api_option_key), enableTestApi)
                .apply();

        sharedPrefs.edit()
                .putBoolean(getString(R.string.dev_setting_enable_dev_settings_option_key), true)
                .apply();

        // findPreference returns null when the screen has no preference for the key, and
        // setChecked would then throw NullPointerException.
        final CheckBoxPreference devSettingsVisibleBox = (CheckBoxPreference) findPreference(getString(R.string.dev_setting_enable_dev_settings_option_key));
        devSettingsVisibleBox.setChecked(true);

        final CheckBoxPreference testApiEnabledBox = (CheckBoxPreference) findPreference(getString(R.string.dev_setting_enable_test_api_option_key));
        testApiEnabledBox.setChecked(enableTestApi);

        final boolean fakeDataVersionEnabled = developerSettings.isFakeDataVersionEnabled();

        sharedPrefs.edit()
                .putBoolean(getString(R.string.dev_setting_use_fake_data_version_key), fakeDataVersionEnabled)
                .apply();

        final CheckBoxPreference fakeDataVersionEnabledBox = (CheckBoxPreference) findPreference(getString(R.string.dev_setting_use_fake_data_version_key));
        fakeDataVersionEnabledBox.setChecked(fakeDataVersionEnabled);
    }

    @Override
    protected void onOtherPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (StringUtils.isEqual(getString(R.string.dev_setting_consume_dev_subscruption_option_key), key)) {
            NauticalPreferences preferences = new NauticalPreferences(this);
            // With the override false, isSubscriptionBought reflects only the stored purchase
            // flag.
            preferences.setProVerificationOverride(false);
        }
    }
}
