/*
 * Base fragment that tells the rest of the app, through local broadcasts, when a menu fragment is
 * shown or hidden. onHiddenChanged sends the hidden or visible broadcast, and onStart and onStop
 * send them only when the back stack has fewer than two entries. The hidden flag is saved in the
 * state bundle and reapplied in onCreate after recreation. Helpers hide the fragment with fade
 * animations, pop back to the entry named "MAP_FRAGMENT", or detach and reattach it.
 */
package com.core.nautical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.core.nautical.R;
import com.selvimex.core.android.controller.ControllerFragment;

public class HideableFragment extends ControllerFragment {

	public static final String HIDDEN_KEY = HideableFragment.class.getCanonicalName()+".IS_HIDDEN";
	/**
	 * Static, so the flag is shared by every instance: while true, each transition of any
	 * HideableFragment lasts zero milliseconds.
	 */
	public static boolean suppressAnimation = false;

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// While suppressed, the transition is replaced by a zero-length animation
		if (suppressAnimation) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
			anim.setDuration(0);
			return anim;
		} else {
			return super.onCreateAnimation(transit, enter, nextAnim);
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden) {
			notifyMenuHidden();
		} else {
			handleBack();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// With 0 or 1 back stack entries start sends the visible broadcast; with 2 or more it
		// sends nothing.
		if (getFragmentManager().getBackStackEntryCount() < 2) {
			handleBack();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getFragmentManager().getBackStackEntryCount() < 2) {
			notifyMenuHidden();
		}
	}

	/**
	 * The hide is added to the back stack, so popping that entry shows the fragment again and
	 * calls onHiddenChanged(false).
	 */
	protected void hideAndAddToBackStack() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.hide(this);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Adds the hide to the caller's transaction without committing; the caller must commit it.
	 */
	protected void hideInTransaction(FragmentTransaction transaction) {
		transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
		transaction.hide(this);
	}

	protected void popToMapFragment() {
		// Flag 0 pops every entry above the one named "MAP_FRAGMENT" and keeps that entry.
		getFragmentManager().popBackStack("MAP_FRAGMENT", 0);
	}

	protected void notifyMenuHidden() {
		Intent intent = new Intent("MenuFragmentHiddenAction");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	private void handleBack() {
		Intent intent = new Intent("MenuFragmentVisibleAction");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back in onCreate to hide the recreated fragment again.
		outState.putBoolean(HIDDEN_KEY, isHidden());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restore the hidden state after the fragment is recreated
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean(HIDDEN_KEY, false)) {
				FragmentTransaction trans = getFragmentManager().beginTransaction();
				trans.hide(this);
				trans.commit();
			}
		}
	}

	protected boolean isTabletLayout() {
		// Reads a boolean resource, so the answer follows the configuration's resource folder.
		return getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Detach and attach in one transaction tear down and rebuild the view hierarchy while the
	 * fragment instance is kept.
	 */
	protected void reattach() {
		final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.detach(this);
		ft.attach(this);
		ft.commit();
	}

}
