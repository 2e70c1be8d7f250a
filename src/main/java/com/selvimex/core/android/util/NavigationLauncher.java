/*
 * Opens the configured navigation app at a coordinate, or else offers to install it.
 * launchNavigation builds a URI from a scheme string resource and the coordinates. It falls back
 * to showInstallPrompt when the app is not installed, when no activity accepts the intent, or when
 * anything throws. From the prompt's positive button, openPlayStore formats the store-scheme
 * resource with the package name and starts a VIEW intent for it.
 */
package com.selvimex.core.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.core.resources.R;
import com.selvimex.core.android.intent.IntentHelper;
import com.selvimex.core.android.util.log.DebugLog;

import java.util.List;

public class NavigationLauncher {

	private static String logTag = "CORE_NDRIVE_UTILITY";

	public static void launchNavigation(final Context context, final String action,
			final double lat, final double lng) {
		try {
			PackageManager packageManager = context.getPackageManager();
			String appPackage = context.getString(
					R.string.ndrive_navigation_app_package_name);
			// A null launch intent means the package is not installed or has no launcher entry.
			Intent i = packageManager.getLaunchIntentForPackage(appPackage);
			if (i == null) {
				showInstallPrompt(context);
			} else {
				String scheme = context.getString(
						R.string.ndrive_navigation_app_scheme);
				Intent intent = new Intent(action);
				// The format arguments go longitude first and then latitude, so the scheme
				// resource's placeholders must expect them in that order.
				String uri = String.format(scheme, lng, lat);
				intent.setData(Uri.parse(uri));

				// Even when the app is installed, some version of it may not handle this action
				// and URI, so a matching activity is checked before starting.
				List<ResolveInfo> appSearch = packageManager
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

				if (appSearch.isEmpty()) {
					showInstallPrompt(context);
				} else {
					IntentHelper.startActivitySafely(context, intent);
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing string resource or a malformed URI, ends in the same
			// install prompt.
			showInstallPrompt(context);
		}
	}

	public static void showInstallPrompt(final Context context) {
		// The context has to be one that can host a dialog, such as an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(context.getString(R.string.download),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						openPlayStore(context);
					}
				}
		);
		builder.setNegativeButton(context.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setMessage(R.string.ndrive_navigation_app_not_found_message)
				.setTitle(R.string.ndrive_navigation_app_name);

		AlertDialog alert = builder.create();
		// A tap outside the dialog dismisses it, just as the cancel button does.
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}

	public static void openPlayStore(final Context context) {
		String playStoreScheme = context.getString(
				R.string.ndrive_navigation_app_play_store_scheme);
		String packageName = context.getString(
				R.string.ndrive_navigation_app_package_name);
		// The store URI is built from the same package-name resource that the launcher checked.
		String uri = String.format(playStoreScheme, packageName);
		DebugLog.logDebug(logTag, "Starting app chooser with intent: %s", uri);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(uri));
		IntentHelper.startActivitySafely(context, intent);
	}
}
