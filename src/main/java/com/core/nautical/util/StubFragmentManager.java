/*
 * FragmentManager whose methods do no work. Lookups and transactions return null, the back-stack
 * count is zero, and boolean queries return false except isStateSaved, which returns true.
 * Listener and lifecycle-callback registration calls are ignored. It also offers createCallbacks,
 * which wraps a FragmentViewListener in lifecycle callbacks that pass on only the view-created and
 * view-destroyed events.
 */
package com.core.nautical.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public class StubFragmentManager extends FragmentManager {
    @Override
    public FragmentTransaction beginTransaction() {
        // Returns null, so a caller that chains add or commit on the result gets a
        // NullPointerException.
        return null;
    }

    @Override
    public boolean executePendingTransactions() {
        return false;
    }

    @Override
    public Fragment findFragmentById(int i) {
        return null;
    }

    @Override
    public Fragment findFragmentByTag(String s) {
        return null;
    }

    @Override
    public void popBackStack(int i, int i1) {

    }

    @Override
    public void popBackStack(String s, int i) {

    }

    @Override
    public boolean popBackStackImmediate(String s, int i) {
        return false;
    }

    @Override
    public int getBackStackEntryCount() {
        return 0;
    }

    @Override
    public BackStackEntry getBackStackEntryAt(int i) {
        return null;
    }

    @Override
    public void addOnBackStackChangedListener(OnBackStackChangedListener onBackStackChangedListener) {

    }

    @Override
    public void removeOnBackStackChangedListener(OnBackStackChangedListener onBackStackChangedListener) {

    }

    @Override
    public void putFragment(Bundle bundle, String s, Fragment fragment) {

    }

    @Override
    public Fragment getFragment(Bundle bundle, String s) {
        return null;
    }

    @Override
    public List<Fragment> getFragments() {
        // Returns null rather than an empty list, so callers that iterate the result must check
        // for null first.
        return null;
    }

    @Override
    public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) {
        return null;
    }

    @Override
    public void dump(String s, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] strings) {

    }

    @Override
    public boolean isDestroyed() {
        return false;
    }

    @Override
    public void popBackStack() {

    }

    @Override
    public boolean popBackStackImmediate() {
        return false;
    }

    @Override
    public boolean popBackStackImmediate(int id, int flags) {
        return false;
    }

    /**
     * The callbacks are dropped, so a ForwardingLifecycleCallbacks registered on this stub never
     * fires; it forwards only when registered on a working FragmentManager.
     */
    @Override
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) {

    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) {

    }

    @Override
    public Fragment getPrimaryNavigationFragment() {
        return null;
    }

    public ForwardingLifecycleCallbacks createCallbacks(FragmentViewListener listener) {
        return new ForwardingLifecycleCallbacks(listener);
    }

    public interface FragmentViewListener {

        void onViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState);

        void onViewDestroyed(FragmentManager fm, Fragment f);
    }

    /**
     * Inner class, so each instance holds a reference to the stub that made it. A null listener is
     * allowed, and both events are then ignored.
     */
    public class ForwardingLifecycleCallbacks extends FragmentLifecycleCallbacks {
        private final FragmentViewListener listener;

        public ForwardingLifecycleCallbacks(FragmentViewListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            if (listener != null) {
                listener.onViewCreated(fm, f, v, savedInstanceState);
            }
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            if (listener != null) {
                listener.onViewDestroyed(fm, f);
            }
        }
    }

    /**
     * The only boolean query that answers true: the stub always reports its state as already
     * saved.
     */
    @Override
    public boolean isStateSaved() {
        return true;
    }
}
