/*
 * Deletes the old MyVR cache folders when the app looks freshly installed or upgraded, which it
 * decides from a stored version code of -1. It has no view. On create it resolves the tiles and
 * street-view folders on external storage when that is mounted, or the app's internal cache
 * directory otherwise. It then hands both paths and the storage state to a background service.
 */
package com.selvimex.core.android.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.AppVersionPreferences;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.map.myvr.service.ClearMyvrLegacyCacheFolderService;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.File;

public class LegacyMyvrCacheController extends FragmentController {

	private AppVersionPreferences appVersionTracker;

	protected LegacyMyvrCacheController(Context context) {
		super(context);
		appVersionTracker = new AppVersionPreferences(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove myvr legacy cache folder
		if (isFreshInstallOrUpgrade()) {
			DebugLog.logDebug("CORE_LEGACY_CACHE_CONTROLLER", "Application is freshly installed or upgraded. Cleanup legacy Myvr Cache");
			clearLegacyCache("/myvr");
		}
	}

	private boolean isFreshInstallOrUpgrade() {
		return appVersionTracker.getVersionCode() == -1;
	}

	/**
	 * Delete legacy cache folder used by MyVR mobile API
	 */
	private void clearLegacyCache(String destinationFolder) {

		final String tiles = ensureCacheDir(destinationFolder);
		final String streetviews = ensureStreetViewCacheDir();
		// The service also gets the availability flag, because without external storage both paths
		// point at the same internal cache directory.
		ClearMyvrLegacyCacheFolderService.start(mContext, tiles, streetviews, isExternalStorageAvailable());

	}

	private String ensureCacheDir(String postFix) {
		File out;
		if (isExternalStorageAvailable()) {
			File externalDir = Environment.getExternalStorageDirectory();
			out = new File(externalDir.getAbsolutePath() + postFix);
		} else {
			out = mContext.getCacheDir();
		}
		// mkdirs returns false both when the folder already exists and when it cannot be made;
		// either way the path is still returned.
		if (!out.mkdirs()) {
			DebugLog.logInfo("CORE_LEGACY_CACHE_CONTROLLER", "MyVR cache folder could not be created OR already exists");
		}
		return out.getAbsolutePath();
	}

	private String ensureStreetViewCacheDir() {
		File out;
		if (isExternalStorageAvailable()) {
			File externalDir = Environment.getExternalStorageDirectory();
			// Always a subfolder of the external /myvr folder, whatever postfix ensureCacheDir was
			// given.
			out = new File(externalDir.getAbsolutePath() + "/myvr" + "/streetview");
		} else {
			out = mContext.getCacheDir();
		}

		if (!out.mkdirs()) {
			DebugLog.logInfo("CORE_LEGACY_CACHE_CONTROLLER", "MyVR cache folder could not be created OR already exists");
		}
		return out.getAbsolutePath();
	}

	private boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

}
