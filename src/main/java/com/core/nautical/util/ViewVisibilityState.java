/*
 * Saves and restores one view's visibility in a Bundle, under a key built from the given prefix.
 */
package com.core.nautical.util;

import android.os.Bundle;
import android.view.View;

public class ViewVisibilityState {

    public final String visibilityKey;

    private final View view;

    public ViewVisibilityState(String s, View view, Bundle bundle) {
        visibilityKey = s + ".IS_VISIBLE_KEY";
        this.view = view;

        // A null bundle leaves the view untouched, and a missing key restores the view as visible.
        if (bundle != null) {
            boolean visible = bundle.getBoolean(visibilityKey, true);
            this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void saveState(Bundle outState) {
        outState.putBoolean(visibilityKey, isVisible());
    }

    /**
     * INVISIBLE counts as not visible, so a view saved while INVISIBLE is restored as GONE.
     */
    private boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
