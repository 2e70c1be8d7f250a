/*
 * Sets the activity window to pan, not resize, so a focused field stays visible above the soft
 * keyboard.
 */
package com.selvimex.core.android.animation;

import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class SoftInputHelper {
    public static void applySoftInputMode(FragmentActivity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
