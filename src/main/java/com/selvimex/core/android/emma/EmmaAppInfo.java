package com.selvimex.core.android.emma;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.selvimex.core.android.util.AppVersion;

/**
 * Holds the package info and the Emma preferences of the app.
 */
public class EmmaAppInfo {
    private Context context;
    private PackageInfo packageInfo;

    private EmmaPreferences preferences;

    /**
     * Reads package info and opens the Emma preferences once, when it is built.
     */
    public EmmaAppInfo(Context context) {
        packageInfo = AppVersion.getPackageInfo(context);
        preferences = new EmmaPreferences(context);
        this.context = context;
    }
}
