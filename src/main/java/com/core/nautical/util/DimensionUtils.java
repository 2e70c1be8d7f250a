/*
 * Converts density-independent pixels to whole screen pixels using the application's display
 * metrics, rounding to the nearest pixel.
 */
package com.core.nautical.util;

import android.util.TypedValue;

import com.core.nautical.NauticalCoreApplication;

public class DimensionUtils {
    public static int dpToPx(float dp) {
        return (int) Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                NauticalCoreApplication.getInstance().getResources().getDisplayMetrics()
        ));
    }
}
