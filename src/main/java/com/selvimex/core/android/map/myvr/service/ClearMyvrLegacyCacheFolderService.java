/*
 * Deletes legacy map tile and street view cache files on a background IntentService, then records
 * the current app version. The static start method packs the two folder paths and the deleteParent
 * flag into an Intent. onHandleIntent unpacks them and removes files whose names start with a
 * given prefix from each folder. It may then remove both folders, and finally saves the version
 * code whether or not any deletion succeeded. Both path extras must be supplied, since each is
 * passed straight to a File constructor.
 */
package com.selvimex.core.android.map.myvr.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.selvimex.core.android.AppVersionPreferences;
import com.selvimex.core.android.util.AppVersion;
import com.selvimex.core.android.util.log.DebugLog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ClearMyvrLegacyCacheFolderService extends IntentService {

    private static final String TAG = "CORE_CLEAR_MYVR_LEGACY_FOLDER_SERVICE";
    /**
     * The extra keys are qualified with the class name to keep them distinct from other extras
     * carried by the Intent.
     */
    private static final String CLEAR_MYVR_LEGACY_CACHE_SERVICE_FOLDER_KEY = "com.selvimex.core.android.map.myvr.service.ClearMyvrLegacyCacheFolderService.CLEAR_MYVR_LEGACY_CACHE_SERVICE_FOLDER_KEY";
    private static final String CLEAR_MYVR_LEGACY_CACHE_SERVICE_DELETE_PARENT_KEY = "com.selvimex.core.android.map.myvr.service.ClearMyvrLegacyCacheFolderService.CLEAR_MYVR_LEGACY_CACHE_SERVICE_DELETE_PARENT_KEY";
    private static final String CLEAR_MYVR_STREETVIEW_LEGACY_CACHE_SERVICE_FOLDER_KEY = "com.selvimex.core.android.map.myvr.service.ClearMyvrLegacyCacheFolderService.CLEAR_MYVR_STREETVIEW_LEGACY_CACHE_SERVICE_FOLDER_KEY";

    /**
     * Both paths are needed. deleteParent only takes effect if the map folder ends up with at most
     * one entry after its files are cleaned.
     */
    public static void start(Context context, String folderPath, String streetViewFolderPath, boolean deleteParent) {
        Intent intent = new Intent(context, ClearMyvrLegacyCacheFolderService.class);
        intent.putExtra(CLEAR_MYVR_LEGACY_CACHE_SERVICE_FOLDER_KEY, folderPath);
        intent.putExtra(CLEAR_MYVR_LEGACY_CACHE_SERVICE_DELETE_PARENT_KEY, deleteParent);
        intent.putExtra(CLEAR_MYVR_STREETVIEW_LEGACY_CACHE_SERVICE_FOLDER_KEY, streetViewFolderPath);
        context.startService(intent);
    }

    public ClearMyvrLegacyCacheFolderService() {
        super("com.selvimex.core.android.map.myvr.service.ClearMyvrLegacyCacheFolderService.CLEAR_MYVR_LEGACY_CACHE_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String folderPath = intent.getStringExtra(CLEAR_MYVR_LEGACY_CACHE_SERVICE_FOLDER_KEY);
        File folder = new File(folderPath);

        String streetViewFolderPath = intent.getStringExtra(CLEAR_MYVR_STREETVIEW_LEGACY_CACHE_SERVICE_FOLDER_KEY);
        File streetViewFolder = new File(streetViewFolderPath);

        // A missing flag reads as false, so folders are kept unless the caller asks otherwise.
        boolean deleteParent = intent.getBooleanExtra(CLEAR_MYVR_LEGACY_CACHE_SERVICE_DELETE_PARENT_KEY, false);

        // Each folder gets its own name prefix, and only plain top-level files are checked against
        // it.
        deleteMatchingFiles(folder, "selvimex_no");
        deleteMatchingFiles(streetViewFolder, "selvimex_com_");

        // The map folder's remaining entry count gates both folder deletions. With at most one
        // entry left, the street view folder is removed first and then the map folder. With two or
        // more entries left, nothing is removed. Each deletion has its own try, so a failure on
        // the first still lets the second run.
        if(deleteParent && folder.exists() && folder.isDirectory() && folder.listFiles().length <= 1) {
            try {
                FileUtils.deleteDirectory(streetViewFolder);
                DebugLog.logDebug(TAG, "Streetview cache folder was deleted");
            } catch(IOException e) {
                DebugLog.logDebug(TAG, "Could not delete Streetview cache folder: " + e.getMessage());
            }

            try {
                FileUtils.deleteDirectory(folder);
                DebugLog.logDebug(TAG, "Map cache folder was deleted");
            } catch(IOException e) {
                DebugLog.logDebug(TAG, "Could not delete map cache folder: " + e.getMessage());
            }
        }

        // The version code is saved after cleanup on every intent, even when nothing was deleted;
        // a failed package lookup is only logged.
        try {
            AppVersionPreferences appVersionPreferences = new AppVersionPreferences(this);
            appVersionPreferences.saveVersionCode(AppVersion.getPackageInfo(this));
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logDebug(TAG, "Updating version code in shared preferences failed: " + e.getMessage());
        }
    }

    /**
     * Does nothing when the folder is missing, is not a directory, or ArrayUtils.isNotEmpty rejects its listing. A
     * failed delete is logged and the loop moves on to the next file.
     */
    private static void deleteMatchingFiles(File folder, final String pattern) {
        if(folder.exists() && folder.isDirectory() && org.apache.commons.lang3.ArrayUtils.isNotEmpty(folder.listFiles())) {
            for(File tile : folder.listFiles()) {
                // A name matches only when it begins with pattern, and StringUtils.startsWith is
                // case-sensitive. For example, with pattern "selvimex_no", a file named
                // "Selvimex_no1" is kept.
                if(tile.isDirectory() || !StringUtils.startsWith(tile.getName(), pattern)) {
                    continue;
                }
                DebugLog.logDebug(TAG, "Delete : " + tile.getName());
                if(!tile.delete()) {
                    DebugLog.logDebug(TAG, tile.getName() + " delete failed!");
                }
            }
        }
    }
}
