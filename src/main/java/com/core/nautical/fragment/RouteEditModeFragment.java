/*
 * Panel shown while a route is being edited, kept in step with the same route-edit-mode preference
 * that RouteDetailFragment uses. show places a new instance in the given container, adds it to the
 * back stack and commits. While the panel is resumed, it pops itself when the preference turns
 * false, whether through its own done button or from elsewhere. If it resumes with the preference
 * already off it leaves at once, and removing it clears the preference.
 */
package com.core.nautical.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;

public class RouteEditModeFragment extends HideableFragment {
    private static String TAG = "RouteEditModeFragment";
    
    private NauticalPreferences preferences;

    public static final RouteEditModeFragment show(FragmentTransaction transaction, int resId) {
        RouteEditModeFragment selectionFragment = new RouteEditModeFragment();
        transaction.replace(resId, 
                selectionFragment, 
                RouteEditModeFragment.TAG);
        transaction.addToBackStack(RouteEditModeFragment.TAG);
        transaction.commit();
        return selectionFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new NauticalPreferences(getActivity());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        preferences.registerPreferenceChangeListener(preferenceListener);
        // Covers a change made while paused, when the listener was not registered.
        if (!preferences.isRouteEditMode()) {
            getFragmentManager().popBackStack();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        preferences.unregisterPreferenceChangeListener(preferenceListener);
        // Clearing the preference on removal keeps edit mode from outlasting the panel.
        if (isRemoving()) {
            preferences.setRouteEditMode(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.route_edit_mode, container, false);

        View viewById = view.findViewById(R.id.route_edit_done_button);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the preference; preferenceListener then pops the panel.
                preferences.setRouteEditMode(false);
            }
        });
        // The empty handler makes the root clickable, so taps on the panel are consumed there.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
            if("NauticalApplicationPreferences.RouteEditMode".equals(s) && !preferences.isRouteEditMode()) {
                handleBack();
            }
        }
    };
    
    private void handleBack() {
        // Pops immediately, so the back stack is updated before the listener returns.
        getFragmentManager().popBackStackImmediate();
    }
   
}
