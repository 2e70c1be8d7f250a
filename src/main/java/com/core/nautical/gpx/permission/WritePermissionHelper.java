/*
 * Checks whether external storage may be written and, when it may not, shows
 * WritePermissionFragment instead of prompting directly. A true result means the caller may write
 * now. A false result means the guide is showing. If a callback fragment was given, it later
 * receives onActivityResult with code 34512 and RESULT_OK once the permission is granted.
 */
package com.core.nautical.gpx.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.core.nautical.R;

public class WritePermissionHelper {

    public boolean ensurePermission(FragmentActivity activity) {
        // With no callback fragment the guide still appears, but nothing is notified on grant, so
        // the caller has to check again itself.
        return ensurePermission(activity, null);
    }

    public boolean ensurePermission(FragmentActivity activity, Fragment callbackFragment) {
        if (!hasPermission(activity)) {
            showPermissionFragment(activity, callbackFragment);
            return false;
        }
        else {
            return true;
        }
    }

    public boolean hasPermission(FragmentActivity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionFragment(FragmentActivity activity, Fragment callbackFragment) {

        WritePermissionFragment fragment = WritePermissionFragment.newInstance();
        if (callbackFragment != null) {
            fragment.setTargetFragment(callbackFragment, 34512);
        }

        FragmentTransaction transaction = activity
                .getSupportFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_left
        );

        // The guide replaces whatever occupies the ais_fullscreen container, so the activity's
        // layout must contain that id. Adding to the back stack is what lets the fragment's
        // popBackStack restore the previous content.
        transaction.replace(R.id.ais_fullscreen, fragment, WritePermissionFragment.TAG);
        transaction.addToBackStack(WritePermissionFragment.TAG);
        // commit is asynchronous, so the guide appears on a later main-thread pass, after
        // ensurePermission has already returned false.
        transaction.commit();
    }
}
