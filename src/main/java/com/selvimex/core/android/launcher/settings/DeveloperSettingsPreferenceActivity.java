/*
 * Preference screen for the developer options, built from the developer settings XML. While the
 * screen is resumed it listens to the default shared preferences and handles four keys. The
 * dev-settings switch is copied into the visibility flag that the settings menu reads. The test
 * API switch is stored and an EMMA session reset is scheduled. The consume-purchase option
 * triggers an exit, and the fake data version switch ends the process. Every other key goes to
 * onOtherPreferenceChanged.
 */
package com.selvimex.core.android.launcher.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.core.app.R;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.result.ExitRequestEvent;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.ToastHelper;

public class DeveloperSettingsPreferenceActivity extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener {

    private EmmaConnection emmaScheduler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// With readAgain false, the XML defaults are written only for keys never set before, so user
	// choices survive reopening the screen.
	PreferenceManager.setDefaultValues(this, R.xml.developer_settings_preferences,
		false);
	addPreferencesFromResource(R.xml.developer_settings_preferences);
	emmaScheduler = new EmmaConnection(this);
    }

    @Override
    protected void onResume() {
	super.onResume();

	// Set up a listener whenever a key changes
	PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
	super.onPause();

	// Paired with the registration in onResume, so changes are handled only while the screen is in
	// front.
	PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

	// Drops a refresh still waiting for the EMMA document, so a session reset requested here does
	// not run once the screen is paused.
	emmaScheduler.cancelRunWhenAvailable(refreshTask);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();

	emmaScheduler.unbindService();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	// handle changes in developer preferences and default to onOtherPreferenceChanged method.
	if (StringUtils.isEqual(getString(R.string.dev_setting_enable_dev_settings_option_key),
		key)) {
	    boolean useDevSettings = sharedPreferences.getBoolean(key, false);
	    DeveloperSettings devSettings = new DeveloperSettings(this);
	    // The visibility flag is a separate key that SettingsFragment reads to decide whether to
	    // show the developer settings entry.
	    devSettings.setDeveloperSettingsVisible(useDevSettings);
	    ToastHelper.showHtmlToast(
		    this,
		    getString(R.string.dev_settings_enabled_option_label));
	} else if (StringUtils.isEqual(getString(R.string.dev_setting_enable_test_api_option_key),
		key)) {
	    boolean useDevSettings = sharedPreferences.getBoolean(key, false);
	    DeveloperSettings devSettings = new DeveloperSettings(this);
	    devSettings.setTestApiEnabled(useDevSettings);
	    // Deferred until the EMMA document is available, and cancelled in onPause if still
	    // pending.
	    emmaScheduler.runWhenDocumentAvailable(refreshTask);
	    ToastHelper.showHtmlToast(
		    this,
		    "Test api enabled: " + useDevSettings + ". Force stop app for changes to take effect");
	} else if (StringUtils.isEqual(getString(R.string.dev_setting_consume_purchase_key),
		key)) {
	    CoreApplication.getEventBus().postSticky(new ExitRequestEvent());
	    CheckBoxPreference consumePurchase = (CheckBoxPreference) findPreference(key);

	    // Unchecking the box makes this option act as a one-shot trigger rather than a stored
	    // state.
	    consumePurchase.setChecked(false);
	    ToastHelper.showHtmlToast(
		    this,
		    getString(R.string.consume_in_progress));
	    finish();
	} else if(StringUtils.isEqual(getString(R.string.dev_setting_use_fake_data_version_key), key)) {
		boolean useFakeVersionNumber = sharedPreferences.getBoolean(key, false);
		DeveloperSettings devSettings = new DeveloperSettings(this);
		devSettings.setFakeDataVersionEnabled(useFakeVersionNumber);
		// Kill the app process
		final int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	} else {
	    onOtherPreferenceChanged(sharedPreferences, key);
	}


    }

    /**
     * Receives every key not matched above, after the new value has been written; does nothing
     * here.
     */
    protected void onOtherPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	// to be overridden by subclasses
    }

    private void applyTestApiSetting() {
	// Apply the stored test api setting to the EMMA preferences
	EmmaPreferences emmaPrefs = new EmmaPreferences(
		DeveloperSettingsPreferenceActivity.this);
	emmaPrefs.setApiFeatureEnabled(PreferenceManager.getDefaultSharedPreferences(
		this).getBoolean(
		getString(R.string.dev_setting_enable_test_api_option_key),
		false));
    }

    /**
     * Runs on the EMMA connection once its document is available: resets the session, then writes
     * the stored test API flag into EmmaPreferences.
     */
    private Runnable refreshTask = new Runnable() {
	@Override
	public void run() {
	    emmaScheduler.resetSession();
	    applyTestApiSetting();
	}

    };

}
