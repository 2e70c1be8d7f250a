/*
 * Swaps the location panel between its normal and expanded fragments when expand and collapse
 * events arrive, and moves the expand/collapse button to suit the device. Events come through an
 * inner subscriber that is registered only between onResume and onPause. Each swap is one fragment
 * transaction: it puts the new fragment in its container and removes whatever sits in the other
 * container, so only one panel remains. Phones and tablets in landscape move the button; tablets
 * in portrait leave it alone.
 */
package com.core.nautical.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.nautical.R;
import com.core.nautical.event.CollapseEvent;
import com.core.nautical.event.ExpandEvent;
import com.core.nautical.fragment.ExpandCollapseButtonFragment;
import com.core.nautical.fragment.ExpandedLocationFragment;
import com.core.nautical.fragment.LocationDataFragment;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.FragmentController;
import com.selvimex.core.android.result.EventSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpandableLocationController extends FragmentController {

	/**
	 * Provides the fragment manager and resources for every swap, so it must host both containers
	 * and the button containers.
	 */
	private FragmentActivity activity;
	private static final int locationContainerId =
			R.id.location_data_container;
	private static final int expandedContainerId =
			R.id.expanded_location_data_container;

	/**
	 * Note the pairing: an ExpandEvent runs showCollapsedLocation, which brings in the expanded
	 * fragment, and a CollapseEvent runs showExpandedLocation, which brings the normal fragment
	 * back.
	 */
	private EventSubscriber eventListener = new EventSubscriber() {

		@SuppressWarnings("unused")
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(ExpandEvent e) {
			showCollapsedLocation();
		}

		@SuppressWarnings("unused")
		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEventMainThread(CollapseEvent e) {
			showExpandedLocation();
		}
	};

	public ExpandableLocationController(Context context, FragmentActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		// No view of its own; all work goes through the activity's fragment manager.
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Guarded so a second onResume without an onPause between them does not register the same
		// subscriber twice.
		if (!CoreApplication.getEventBus().isRegistered(eventListener)) {
			CoreApplication.getEventBus().register(eventListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops event delivery while paused.
		CoreApplication.getEventBus().unregister(eventListener);
	}

	public void showCollapsedLocation() {
		// Phones: the bottom button, if present, is hidden while the expanded panel shows.
		if (!isTablet()) {
			ExpandCollapseButtonFragment expandCollapseButton = (ExpandCollapseButtonFragment)
					activity.getSupportFragmentManager()
					.findFragmentById(R.id.bottom_expand_collapse_button_container);
			if (expandCollapseButton != null) {
				expandCollapseButton.hide(activity);
			}
		} else if (isLandscape()) {
			ExpandCollapseButtonFragment expandCollapseButton = (ExpandCollapseButtonFragment)
					activity.getSupportFragmentManager()
					.findFragmentById(R.id.bottom_expand_collapse_button_container);
			if (expandCollapseButton != null) {
				expandCollapseButton.hide(activity);
			}

			Bundle args = new Bundle();
			args.putBoolean("com.core.nautical.fragment.ExpandCollapseButtonFragment.EXPAND_STATE_KEY", true);
			ExpandCollapseButtonFragment expandButton = new ExpandCollapseButtonFragment();
			expandButton.setArguments(args);
			expandButton.show(activity,
					R.id.right_expand_collapse_button_container);
		}

		// Looked up before the transaction so it can be removed in the same commit.
		Fragment locationContainer = activity.getSupportFragmentManager()
				.findFragmentById(R.id.location_data_container);

		FragmentTransaction f = activity.getSupportFragmentManager().beginTransaction();
		if (!isTablet()) {
			// Only phones animate: the expanded panel slides in from the bottom, and 0 means no
			// exit animation.
			f.setCustomAnimations(R.anim.slide_in_from_bottom, 0);
		}
		f.replace(expandedContainerId,
				new ExpandedLocationFragment(), ExpandedLocationFragment.TAG);
		if (locationContainer != null) {
			f.remove(locationContainer);
		}
		f.commit();
	}

	public void showExpandedLocation() {
		if (!isTablet()) {
			ExpandCollapseButtonFragment expandCollapseButton = (ExpandCollapseButtonFragment)
					activity.getSupportFragmentManager()
					.findFragmentById(R.id.bottom_expand_collapse_button_container);
			// Phones: a button is added to the bottom container only when none is there, so
			// repeated events do not stack buttons.
			if (expandCollapseButton == null) {
				new ExpandCollapseButtonFragment().show(
						activity, R.id.bottom_expand_collapse_button_container);
			}
		} else if (isLandscape()) {
			// Tablet landscape reverses the other swap: the right button is hidden and a new one,
			// with expand state false, goes to the bottom container.
			ExpandCollapseButtonFragment expandCollapseButton = (ExpandCollapseButtonFragment)
					activity.getSupportFragmentManager()
					.findFragmentById(R.id.right_expand_collapse_button_container);
			if (expandCollapseButton != null) {
				expandCollapseButton.hide(activity);
			}

			Bundle args = new Bundle();
			args.putBoolean("com.core.nautical.fragment.ExpandCollapseButtonFragment.EXPAND_STATE_KEY", false);
			ExpandCollapseButtonFragment expandButton = new ExpandCollapseButtonFragment();
			expandButton.setArguments(args);
			expandButton.show(activity,
					R.id.bottom_expand_collapse_button_container);
		}

		Fragment expandedLocationContainer = activity.getSupportFragmentManager()
				.findFragmentById(R.id.expanded_location_data_container);

		FragmentTransaction f = activity.getSupportFragmentManager().beginTransaction();
		if (!isTablet()) {
			// On phones the removed expanded panel slides out to the bottom while the normal one
			// appears without animation.
			f.setCustomAnimations(0, R.anim.slide_out_to_bottom);
		}
		f.replace(locationContainerId,
				new LocationDataFragment(), LocationDataFragment.TAG);
		if (expandedLocationContainer != null) {
			f.remove(expandedLocationContainer);
		}
		f.commit();
	}

	private boolean isTablet() {
		// Read from a resource, so the value follows the resource qualifiers of the current
		// device.
		return activity.getResources().getBoolean(R.bool.isTablet);
	}

	private boolean isLandscape() {
		// Reads the current configuration on each call, so a rotation is picked up at the next
		// event.
		boolean isLandscape = activity.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		return isLandscape;
	}
}
