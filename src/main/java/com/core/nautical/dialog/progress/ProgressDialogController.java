/*
 * Keeps at most one progress fragment. show dismisses any earlier one before showing a new
 * fullscreen one, and dismiss does nothing when nothing is shown.
 */
package com.core.nautical.dialog.progress;

import android.support.v4.app.FragmentManager;

import com.core.nautical.dialog.ProgressDialogFragment;

/**
 * Controller class to implicitly show and dismiss the progress dialog
 */
public class ProgressDialogController {
    private ProgressDialogFragment fragment;

    public void show(String message, FragmentManager fm) {
        if (fragment != null) fragment.dismissSafely(fm);
        fragment = ProgressDialogFragment.showProgress(fm, message, true);
    }

    public void dismiss(FragmentManager fm) {
        if (fragment != null) fragment.dismissSafely(fm);
        fragment = null;
    }
}
