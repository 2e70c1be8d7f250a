/*
 * Maps the display density reported by WindowUtils to a density bucket, raised to a caller-given
 * minimum. The comparison depends on the enum's declaration order, from lowest to highest.
 */
package com.selvimex.core.android.util;

import android.content.Context;

public class DensityUtils {
    /**
     * Picks the density bucket of the display, but never one below minDensity.
     */
    public static final Density pickDensity(Density minDensity, Context context) {
        int densityDpi = WindowUtils.getDensityDpi(context);
        // Each bucket takes densities above the next lower threshold, e.g. 400 dpi is above 320,
        // giving XXHDPI, and with a minimum of XXXHDPI the result is XXXHDPI.
        if (densityDpi > 480) {
            return max(Density.XXXHDPI, minDensity);
        } else if (densityDpi > 320) {
            return max(Density.XXHDPI, minDensity);
        } else if (densityDpi > 240) {
            return max(Density.XHDPI, minDensity);
        } else if (densityDpi > 160) {
            return max(Density.HDPI, minDensity);
        } else if (densityDpi > 120) {
            return max(Density.MDPI, minDensity);
        } else {
            return max(Density.LDPI, minDensity);
        }
    }

    private static final Density max(Density one, Density two) {
        // Compares by ordinal; on a tie either value is the same constant.
        if (two.ordinal() >= one.ordinal()) {
            return two;
        }
        return one;
    }

    public static enum Density {
        LDPI, MDPI, HDPI, XHDPI, XXHDPI, XXXHDPI
    }
    
}
