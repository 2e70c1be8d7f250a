package com.core.nautical.util;

import android.content.Context;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.event.ActiveChangedEvent;
import com.core.nautical.event.MapReadyEvent;
import com.core.nautical.preferences.NauticalDeveloperSettingsPreferenceActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

/** This handles the secret codes in Nautical. **/
public class SecretCodeHandler {
	private Context appContext;

	public SecretCodeHandler() {
		appContext = NauticalCoreApplication.getInstance().getApplicationContext();
	}

	/**
	 * Check if a string is a secret code and launch the corresponding action.
	 * @param charSequence a sequence to match for a secret code.
	 * @param context context to use, falls back to the application context when null.
	 * @return true if it was a secret code.
	 */
	public boolean handleSecretCode(final CharSequence charSequence, Context context) {
		if (context == null) {
			context = appContext;
		}
		if (charSequence != null) {
			String sequence = charSequence.toString().trim();
			if ("Yarr she blows".equalsIgnoreCase(sequence)) {
				if (!new NauticalPreferences(context).isProVersion()) {
					new NauticalPreferences(context).setTestProVersion(true);
					CoreApplication.getEventBus().post(new ActiveChangedEvent(true));
					return true;
				}
			} else if ("I'm special".equalsIgnoreCase(sequence)) {
				new DeveloperSettings(context).setDeveloperSettingsVisible(true);
				openDeveloperSettings(context);
				return true;
			} else if ("Call me Ishmael".equalsIgnoreCase(sequence)) {
				// Fake a Map ready.
				CoreApplication.getEventBus().post(new MapReadyEvent());
				return true;
			} else if ("Perfect storm".equalsIgnoreCase(sequence)) {
				if (!new NauticalPreferences(context).isProVersion()) {
					new NauticalPreferences(context).setProVerificationOverride(true);
					CoreApplication.getEventBus().post(new ActiveChangedEvent(true));
					return true;
				}
			}

		}
		return false;
	}

	private void openDeveloperSettings(final Context context) {
		NauticalDeveloperSettingsPreferenceActivity.launch(context);
	}
}
