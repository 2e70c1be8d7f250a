/*
 * Stores two integers in the private "CoreApplicationPreferences" shared preferences: the saved
 * app version code and the cookie disclaimer version the user has read. Both getters return -1
 * until a value has been stored.
 */
package com.selvimex.core.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionPreferences {

	private SharedPreferences prefs;
	
	public AppVersionPreferences(Context context) {
        prefs = context.getSharedPreferences("CoreApplicationPreferences", Context.MODE_PRIVATE);
	}

	public int getVersionCode() {
		return prefs.getInt("com.selvimex.core.android.util.ApplicationVersionUtilities.SHARED_PREFERENCES_APPLICATION_VERSION_CODE", -1);
	}

	/**
	 * Only the versionCode field of the given PackageInfo is stored; commit() writes
	 * synchronously, so the value is persisted when this returns.
	 */
	public void saveVersionCode(PackageInfo info) throws PackageManager.NameNotFoundException {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("com.selvimex.core.android.util.ApplicationVersionUtilities.SHARED_PREFERENCES_APPLICATION_VERSION_CODE", info.versionCode);
		editor.commit();
	}

	public int getCookieDisclaimerVersion() {
		return prefs.getInt("com.selvimex.core.android.VersionOfCookieDisclaimerThatUserHasReadKey", -1);
	}

	/**
	 * Uses the same key that getCookieDisclaimerVersion reads, and also commits synchronously.
	 */
	public void setCookieDisclaimerVersion(int version) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("com.selvimex.core.android.VersionOfCookieDisclaimerThatUserHasReadKey", version);
		editor.commit();
	}
	
}
