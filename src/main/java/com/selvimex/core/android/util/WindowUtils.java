/*
 * Builds window layout for popups and reads the display density. Popup gravity comes from
 * LookupPreferences in both the overlay parameters and the activity window, and getDensityDpi
 * feeds DensityUtils.
 */
package com.selvimex.core.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.core.app.R;
import com.selvimex.core.android.lookup.preferences.LookupPreferences;

public class WindowUtils {

    public static LayoutParams createLayoutParams(Context context) {
        // Full width and content height; TYPE_PHONE places it above applications,
        // FLAG_NOT_TOUCH_MODAL lets touches outside it reach windows below, and TRANSLUCENT allows
        // a see-through background.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        LookupPreferences lookupPrefs = new LookupPreferences(context);
        // Horizontal centring is added to the stored vertical placement here but not in
        // applyGravity.
        int gravity = lookupPrefs.getPopupGravity() | Gravity.CENTER_HORIZONTAL;
        params.gravity = gravity;
        params.setTitle(context.getString(R.string.app_name));

        return params;
    }

    public static void applyGravity(Activity activity) {
        LookupPreferences lookupPrefs = new LookupPreferences(activity);
        activity.getWindow().setGravity(lookupPrefs.getPopupGravity());
    }
    
    public static int getDensityDpi(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Reads the default display's metrics; densityDpi is the value DensityUtils buckets.
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }
}
