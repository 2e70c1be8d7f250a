package com.selvimex.core.android.startup;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selvimex.core.android.controller.ControllerFragment;
import com.selvimex.core.android.map.LegacyMyvrCacheController;

/**
 * Has no view. Added once to the start screen, it hosts the work that runs at the app's start: the
 * cleanup of the map engine's legacy cache after a fresh install or an upgrade.
 */
public class StartupFragment extends ControllerFragment {
    public static final String TAG = StartupFragment.class.getCanonicalName();

    /** Adds the fragment unless the manager already holds it. */
    public static void addTo(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG) == null) {
            fm.beginTransaction().add(new StartupFragment(), TAG).commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        addController(new LegacyMyvrCacheController(getActivity()) { });
        super.onCreate(savedInstanceState);
    }
}
