/*
 * Registers the HockeyApp crash manager from a fragment that has no view, with crash reports
 * uploaded automatically. When the is_prod resource is false it also registers the update manager.
 * Both registrations happen in onAttach and again in every onResume, using the app identifier read
 * from string resources through the attached activity.
 */
package com.selvimex.core.android.animation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.core.res.R;

import net.hockeyapp.android.UpdateManager;

public class HockeyAppUpdateFragment extends Fragment {

    /**
     * Adds the fragment without a container, under a fixed tag; nothing here looks that tag up
     * first, so each call adds another instance.
     */
    public static void addToManager(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.add(new HockeyAppUpdateFragment(), "com.selvimex.common.android.fragment.HockeyAppUpdateFragment");
        transaction.commit();
    }

    public HockeyAppUpdateFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across configuration changes, so the same fragment reattaches to
        // the new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!isProductionBuild()) {
            checkForUpdate();
        }

        registerCrashManager();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isProductionBuild()) {
            checkForUpdate();
        }

        registerCrashManager();
    }

    private boolean isProductionBuild() {
        return getContext().getResources().getBoolean(R.bool.is_prod);
    }

    public void checkForUpdate() {
        UpdateManager.register(getActivity(), getAppIdentifier());
    }

    private void registerCrashManager() {
        net.hockeyapp.android.CrashManager.register(getActivity(), getAppIdentifier(), new net.hockeyapp.android.CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }
        });
    }

    private String getAppIdentifier() {
        return getActivity().getString(R.string.hockey_app_identifier);
    }

}
