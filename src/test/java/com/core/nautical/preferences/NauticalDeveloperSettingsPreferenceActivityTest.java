/*
 * Installs the two bound services before the activity is built, stores the test API option as on,
 * then starts the screen with an explicit intent and checks both checkboxes and the stored values.
 * The test sets the services field itself, so tearDown can destroy what it installed.
 */
package com.core.nautical.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.core.resources.R;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the developer settings screen, started by its intent as the manifest registers it, shows the developer settings
 * on and the test API as the build has it, whatever was stored before.
 */
@RunWith(RobolectricTestRunner.class)
public class NauticalDeveloperSettingsPreferenceActivityTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    @Test
    public void theScreenShowsDeveloperSettingsOnAndTheBuildsTestApi() {
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String testApiKey = RuntimeEnvironment.getApplication().getString(R.string.dev_setting_enable_test_api_option_key);
        // commit writes synchronously, so the stored true is in place before the screen reads it.
        stored.edit().putBoolean(testApiKey, true).commit();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NauticalDeveloperSettingsPreferenceActivity.class);
        // setup() takes the activity through create, start and resume, so the preferences are
        // shown before they are checked.
        NauticalDeveloperSettingsPreferenceActivity screen =
                Robolectric.buildActivity(NauticalDeveloperSettingsPreferenceActivity.class, intent).setup().get();

        String devKey = screen.getString(R.string.dev_setting_enable_dev_settings_option_key);
        assertTrue(((CheckBoxPreference) screen.findPreference(devKey)).isChecked());
        // The screen writes the developer settings option as on, not just showing it checked.
        assertTrue(stored.getBoolean(devKey, false));
        // a release build (is_debug false) has no test API
        assertFalse(((CheckBoxPreference) screen.findPreference(testApiKey)).isChecked());
        // The default here is true, so this passes only if false was written over the stored true.
        assertFalse(stored.getBoolean(testApiKey, true));
    }
}
