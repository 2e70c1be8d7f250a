/*
 * Stores settings-related values in a private SharedPreferences file: the app version code at the
 * time settings were saved, and an optional API feature key. Writes use commit, so each setter
 * blocks until written and returns whether the write succeeded.
 */
package com.selvimex.core.android.emma;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EmmaPreferences {
    private static final String EMMA_BUILD_VERSION = "appVersionWhenSettingsSaved";

    private SharedPreferences prefs;
    private Context context;

    public EmmaPreferences(Context context) {
        this.prefs = context.getSharedPreferences("EmmaSettingsSharedPreferencesName", Context.MODE_PRIVATE);
        this.context = context;
    }

    public boolean saveAppVersion() {
        SharedPreferences.Editor editor = prefs.edit();
        String packageName = context.getPackageName();
        // The -1 is never stored: a failed lookup of the app's own package throws an Error
        // instead.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new Error("Fatal exception: " + packageName + " not found. Could not get version code of application");
        }

        editor.putInt(EMMA_BUILD_VERSION, versionCode);
        return editor.commit();

    }

    public int getSavedAppVersion() {
        // Returns 0 when no version has been saved yet.
        return prefs.getInt(EMMA_BUILD_VERSION, 0);
    }

    public boolean setApiFeatureEnabled(boolean useApiSettings) {
        // Enabling stores the fixed key testapi_settings.json; disabling removes the key.
        return saveApiFeature(useApiSettings, "testapi_settings.json");
    }

    /**
     * Returns the keys of the enabled app features.
     */
    public List<String> getApiFeatureKeys() {
        // The list holds at most one key, added only when the stored value passes the
        // StringUtils.isBlank check; with nothing stored the list is empty, never null.
        List<String> features = new ArrayList<String>();
        String apiFeature = prefs.getString("com.selvimex.core.android.emma.APIFeatureKey", null);
        if (!StringUtils.isBlank(apiFeature)) {
            features.add(apiFeature);
        }
        return features;
    }

    private boolean saveApiFeature(boolean enabled, String fileKey) {
        SharedPreferences.Editor editor = prefs.edit();
        if (enabled) {
            editor.putString("com.selvimex.core.android.emma.APIFeatureKey", fileKey);
        } else {
            editor.remove("com.selvimex.core.android.emma.APIFeatureKey");
        }
        return editor.commit();

    }
}
