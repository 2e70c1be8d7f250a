/*
 * Stores a debug-mode flag and its enable time in the default shared preferences, and expires the
 * flag 30 minutes after that time. isDebugModeEnabled reads both values; once the window has
 * passed, it clears both, shows a toast and returns false. Whoever turns the mode on must also
 * store the current time with setDebugModeEnableTime, otherwise the default of 0 makes the next
 * check expire it at once.
 */
package com.selvimex.core.android.util.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.core.resources.R;
import com.selvimex.core.android.util.ToastUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DebugModeSettings {

	/**
	 * 30 minutes is 1,800,000 ms.
	 */
	public static final long debugModeTimeoutMillis = TimeUnit.MINUTES.toMillis(30);

	private SharedPreferences preferences;
	private Context context;

	public DebugModeSettings(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean setDebugModeEnabled(boolean isEnabled) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("com.selvimex.core.android.util.logging.DebugModeSettingsDAO.debug_mode_enabled", isEnabled);
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public boolean isDebugModeEnabled() {
		boolean isEnabled = this.preferences.getBoolean(
				"com.selvimex.core.android.util.logging.DebugModeSettingsDAO.debug_mode_enabled", false);
		// Returns 0 when no time was ever stored.
		long debugModeEnableTime = this.getDebugModeEnableTime();
		long now = new Date().getTime();

		// Debug mode switches itself off once the timeout has passed
		if (isEnabled && (now - debugModeEnableTime) > debugModeTimeoutMillis) {
			this.setDebugModeEnabled(false);
			this.setDebugModeEnableTime(0);
			ToastUtils.showToast(context, context.getString(R.string.message_debug_mode_off));
			isEnabled = false;
		}

		return isEnabled;
	}

	public boolean setDebugModeEnableTime(long debugModeEnableTime) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("com.selvimex.core.android.util.logging.DebugModeSettingsDAO.debug_mode_enable_time",
				debugModeEnableTime);
		return editor.commit();
	}

	public long getDebugModeEnableTime() {
		return this.preferences.getLong(
				"com.selvimex.core.android.util.logging.DebugModeSettingsDAO.debug_mode_enable_time", 0);
	}

}
