package com.selvimex.core.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Opens links in the app that handles them (browser, store).
 */
public class UrlOpener {

	public static boolean open(String url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			DebugLog.logWarning("CORE_URL_OPENER", "No activity for " + url);
			return false;
		}
	}

	public static boolean openUrl(String url, Context context) {
		return open(url, context);
	}

	/**
	 * Tries the links in order and stops at the first one that an app opens.
	 */
	public static boolean openLinks(String[] links, Context context) {
		for (String link : links) {
			if (link != null && open(link, context)) {
				return true;
			}
		}
		return false;
	}
}
