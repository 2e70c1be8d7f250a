/*
 * Chooses which location fragment fills the host activity's location container. updateLocationData
 * pops the normal and expanded fragments and then shows the non-pro one. showLocationDataFragment
 * pops the non-pro fragment and shows the normal one, unless the expanded fragment is present or
 * the normal one already is. All lookups use each fragment's TAG.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.fragment.ExpandedLocationFragment;
import com.core.nautical.fragment.LocationDataFragment;
import com.core.nautical.fragment.NonProLocationFragment;
import com.selvimex.core.android.controller.FragmentController;

public class LocationDataController extends FragmentController {

	private static final int locationContainerId =
			R.id.location_data_container;
	private FragmentActivity activity;

	public LocationDataController(Context context, FragmentActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// No view of its own; it only drives fragments of the activity.
		return null;
	}

  public void updateLocationData() {
    FragmentManager f = activity.getSupportFragmentManager();
    LocationDataFragment locationDataFragment = (LocationDataFragment) f
        .findFragmentByTag(LocationDataFragment.TAG);
    if (locationDataFragment != null) {
      locationDataFragment.popFromBackStack();
    }
    ExpandedLocationFragment expandedLocationFragment =
        (ExpandedLocationFragment) f.findFragmentByTag(ExpandedLocationFragment.TAG);
    if (expandedLocationFragment != null) {
      expandedLocationFragment.popFromBackStack();
    }
    // Shown whether or not either fragment was found.
    new NonProLocationFragment().show(activity, locationContainerId);
  }

	public void showLocationDataFragment() {
    FragmentManager f = activity.getSupportFragmentManager();

    NonProLocationFragment nonProLocationFragment =
        (NonProLocationFragment) f.findFragmentByTag(NonProLocationFragment.TAG);
    if (nonProLocationFragment != null) {
      nonProLocationFragment.popFromBackStack();
    }

    ExpandedLocationFragment expandedLocationFragment = (ExpandedLocationFragment)
            f.findFragmentByTag(ExpandedLocationFragment.TAG);
    // An expanded panel takes priority: it is left in place and nothing new is shown.
    if (expandedLocationFragment != null) {
      return;
    }
    LocationDataFragment locationDataFragment = (LocationDataFragment) f
        .findFragmentByTag(LocationDataFragment.TAG);

    // Skips a second copy when the normal fragment is already attached under its tag.
    if (locationDataFragment == null) {
      new LocationDataFragment().show(activity, locationContainerId);
    }

  }

}
