/*
 * Reads boolean, dimension, string and color resources through the application context held by the
 * app singleton, so callers need no Context of their own.
 */
package com.core.nautical.util;

import android.content.Context;
import android.os.Build;

import com.core.nautical.NauticalCoreApplication;

public class ResourceHelper {
    @SuppressWarnings("WeakerAccess")
    public static boolean getBooleanRes(int resourceId) {
        Context c = getAppContext();
        return c.getResources().getBoolean(resourceId);
    }

    @SuppressWarnings("WeakerAccess")
    /**
     * @return an int representing the size in pixel
     */
    public static int getDimenPixelSize(int resourceId) {
        Context c = getAppContext();
        // Rounds to whole pixels, giving at least one pixel for a nonzero size.
        return c.getResources().getDimensionPixelSize(resourceId);
    }

    public static String getStringRes(int resourceId) {
        return getAppContext().getString(resourceId);
    }

    public static int getColorRes(int resourceId) {
        Context c = getAppContext();
        // From API 23 the color is resolved against the app context's theme; earlier versions use
        // the themeless overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return c.getResources().getColor(resourceId, c.getTheme());
        }
        return c.getResources().getColor(resourceId);
    }

    private static Context getAppContext() {
        return NauticalCoreApplication.getInstance().getApplicationContext();
    }
}
