package com.selvimex.core.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.core.resources.R;

/**
 * The installed app's version, and whether this build reports usage to the tracking services.
 */
public class AppVersion {

	/**
	 * @return the package info of the running app, or null when the package manager does not know it
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Tracking (TNS, Gemius) runs only in production builds.
	 */
	public static boolean isTrackingEnabled(Context context) {
		return context.getResources().getBoolean(R.bool.is_prod);
	}
}
