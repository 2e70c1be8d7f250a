package com.selvimex.core.android.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.core.app.R;

/**
 * Typed access to developer flags in the default SharedPreferences, keyed by string resources.
 * Every getter returns false when its key is unset.
 */
public class DeveloperSettings {
	protected Context context;
	protected SharedPreferences prefs;

	public DeveloperSettings(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Allows developer settings to be modified
	 * 
	 * @param visible
	 *            true if developer settings should be visible in app settings menu.
	 * @return true if the value was saved.
	 */
	public boolean setDeveloperSettingsVisible(boolean visible) {
		// commit() blocks until the write finishes, and its result is returned to the caller.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(
				context.getString(R.string.settings_menu_developer_setting_option_visible_key), visible);
		return editor.commit();
	}

	/**
	 * default false
	 * 
	 * @return true if developer settings should be visible in app settings menu.
	 */
	public boolean isDeveloperSettingsVisible() {
		// Read by SettingsFragment to decide whether the developer block is inflated.
		return prefs.getBoolean(
				context.getString(R.string.settings_menu_developer_setting_option_visible_key),
				false);
	}

	/**
	 * @return true if dev settings are enabled.
	 */
	public boolean isDevSettingsEnabled() {
		return prefs
				.getBoolean(context.getString(R.string.dev_setting_enable_dev_settings_option_key),
						false);
	}


	/**
	 * Enables or disables the test api.
	 *
	 * @param enabled
	 *            true if the test api should be used.
	 * @return true if the value was saved.
	 */
	public boolean setTestApiEnabled(boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(
				context.getString(R.string.dev_setting_enable_test_api_option_key), enabled);
		return editor.commit();
	}


	/**
	 * @return True if test api is enabled
	 */
	public boolean isTestApiEnabled() {
		return prefs
				.getBoolean(context.getString(R.string.dev_setting_enable_test_api_option_key),
						false);
	}

	/**
	 * 
	 * @return true if dev settings should include company debug info.
	 */
	public boolean isCompanyDebugInfoEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.dev_setting_show_company_debug_info_option_key),
				false);
	}

	/**
	 * 
	 * @return true if dev settings should show sitecat naming debug menu
	 */
	public boolean isSitecatDebugInfoEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.dev_setting_show_sitecat_debug_info),
				false);
	}

	/**
	 *
	 * @return true if a fake data version should be used
	 */
	public boolean isFakeDataVersionEnabled() {
		return prefs.getBoolean(
				context.getString(R.string.dev_setting_use_fake_data_version_key),
				false);
	}

	public void setFakeDataVersionEnabled(boolean enabled) {
		// Writes synchronously; unlike the other setters it returns nothing.
		prefs.edit().putBoolean(context.getString(R.string.dev_setting_use_fake_data_version_key), enabled).commit();
	}

	/**
	 * Returns the same shared instance, so writes made through it are seen by every getter here.
	 */
	public SharedPreferences getPrefs() {
		return prefs;
	}
}
