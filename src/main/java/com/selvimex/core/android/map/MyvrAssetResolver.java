package com.selvimex.core.android.map;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selvimex.core.android.util.DensityUtils;
import com.selvimex.core.android.util.DensityUtils.Density;

/**
 * Helper class for the configuration of myvr
 */
public class MyvrAssetResolver {


    /**
     * Return the default name for the configuration file depending on density.
     *
     * @param context Some context with resources (activity or service)
     *
     * @return a String, representing the resource name for the default configuration file.
     */
    public String getBasicLayersFileName(Context context) {
        // XHDPI maps to the "_hd" file. HDPI and every lower or unlisted density fall through to
        // the default file. MyvrConfigController looks up the same name both in stored files and
        // in assets.
        Density density = DensityUtils.pickDensity(Density.HDPI, context);
        switch (density) {
            case XXXHDPI:
                return "myvr_addBasicLayers_json_xxxhdpi.json";
            case XXHDPI:
                return "myvr_addBasicLayers_json_xxhdpi.json";
            case XHDPI:
                return "myvr_addBasicLayers_json_hd.json";
            default:
                return "myvr_addBasicLayers_json.json";
        }
    }
    /**
     * Get version code of application from Android framework
     *
     * @param context Some context with resources (activity or service)
     * @return a int with the version code of the application
     */
    public int getAppVersionCode(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // This throws an Error rather than an Exception, so catch (Exception) blocks in
            // callers do not absorb it.
            throw new Error("Fatal error: could not get version of app from PackageManager");
        }
        return packageInfo.versionCode;
    }

    /**
     * Checks if version of the application has changed
     *
     * @param mapPrefs Reference to the preferences
     * @param context Some context with resources (activity or service)
     * @return true if version has changed, else false.
     */
    public boolean hasVersionChanged(MapPreferences mapPrefs, Context context) {
        // Any difference counts, so a downgrade is also reported as a change.
        return mapPrefs.getConfigSavedVersion() != getAppVersionCode(context);
    }
}
