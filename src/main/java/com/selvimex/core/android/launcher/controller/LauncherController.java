/*
 * Owns the launcher's menu button and decides which launcher screen fills the sliding menu. Logo
 * clicks and options-menu preparation toggle the drawer given through setDrawerLayout,
 * broadcasting the new state. While resumed it listens locally for selection changes, which
 * replace the container with the named fragment and record its tag. It also listens for drawer
 * state changes, which hide the keyboard on open and pass the state to the current fragment as its
 * user-visible hint.
 */
package com.selvimex.core.android.launcher.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.core.resources.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.launcher.MapTypeFragment;
import com.selvimex.core.android.launcher.appinfo.AppInfoFragment;
import com.selvimex.core.android.launcher.calllog.CallLogFragment;
import com.selvimex.core.android.launcher.category.CategoryFragment;
import com.selvimex.core.android.launcher.history.HistoryFragment;
import com.selvimex.core.android.launcher.settings.SettingsFragment;
import com.selvimex.core.android.map.MapActivity;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.widget.SubcategoryDrawerLayout;

public class LauncherController extends LayoutViewController {

    private View logoButton;
	/**
	 * Set through setDrawerLayout; toggleMenu, isMenuOpen and handleBackPress dereference it, so
	 * it must be set before any of them run.
	 */
	private SubcategoryDrawerLayout slidingMenuLayout;

	public LauncherController(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflateView(R.layout.menu_button_layout);

		this.logoButton = getContentView().findViewById(R.id.menu_button_logo);
		this.logoButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

            	toggleMenu();
            }
        });
	}

	@Override
	public void onResume() {
		DebugLog.logDebug("CORE_LAUNCHER_CONTROLLER", "LauncherController: onResume()");
		// Registered only between onResume and onPause, so broadcasts sent while paused are not
		// seen here.
		registerSelectionReceiver();
	}
	
	@Override
	public void onPause() {
		DebugLog.logDebug("CORE_LAUNCHER_CONTROLLER", "LauncherController: onPause()");
		unregisterSelectionReceiver();
	}

	private void broadcastMenuState(boolean state) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.launcher.controller.LAUNCHER_STATE_BROADCAST_ACTION");
		intent.putExtra("com.selvimex.core.android.launcher.LauncherController", state);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
    
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Each options-menu preparation flips the drawer, so the menu key acts as a drawer toggle.
		toggleMenu();
	}
	
	public void setDrawerLayout(SubcategoryDrawerLayout drawerLayout) {
		this.slidingMenuLayout = drawerLayout;
	}

	private void registerSelectionReceiver() {
		IntentFilter systemIntentFilter = new IntentFilter();
		systemIntentFilter.addAction("com.selvimex.core.android.launcher.ACTIVE_LAUNCHER_SELECTION_CHANGED");
		systemIntentFilter.addAction("com.selvimex.core.android.launcher.controller.SlidingMenuStateChanged");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(selectionReceiver, systemIntentFilter);
	}

	private void unregisterSelectionReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(selectionReceiver);
	}

	/**
	 * Starts as HISTORY_FRAGMENT. It is also set for tags that showFragment does not build, such
	 * as SUB_CATEGORY_FRAGMENT from BaseCategoryFragment.
	 */
	private String currentFragmentTag = "HISTORY_FRAGMENT";
	private BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if ("com.selvimex.core.android.launcher.ACTIVE_LAUNCHER_SELECTION_CHANGED".equals(action)) {
				// A missing extra gives null, and showFragment would then throw on tag.equals.
				String launcherController = intent.getStringExtra("com.selvimex.core.android.launcher.LauncherController");
				showFragment(launcherController);
			} else if ("com.selvimex.core.android.launcher.controller.SlidingMenuStateChanged".equals(action)) {
				onMenuStateChanged(intent);
			}
		}
	};
	
	public void toggleMenu() {
		if (isMenuOpen()) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	private void openMenu() {
		slidingMenuLayout.openMenu();
		broadcastMenuState(true);
	}
	
	private void closeMenu() {
		slidingMenuLayout.closeMenu();
		broadcastMenuState(false);
	}
	
	public boolean isMenuOpen() {
		return slidingMenuLayout.isMenuOpen()? true : false;
	}

	public boolean handleBackPress() {
		// Only applies with the drawer open and the subcategory list current, for example stepping
		// from SUB_CATEGORY_FRAGMENT back to CATEGORY_FRAGMENT. Returning true tells the caller
		// the press was handled.
		if (slidingMenuLayout.isMenuOpen() && currentFragmentTag.equals("SUB_CATEGORY_FRAGMENT")) {
			showFragment("CATEGORY_FRAGMENT");
			return true;
		}
		return false;
	}
	
	private void showFragment(String tag) {
		// mContext must be a MapActivity; otherwise the cast throws ClassCastException.
		MapActivity mapActivity = (MapActivity) mContext;
		if (tag.equals("CATEGORY_FRAGMENT")) {
			CategoryFragment.newInstance(mapActivity);
		} else if (tag.equals("MAP_TYPE_FRAGMENT")) {
			MapTypeFragment.showIn(mapActivity);
		} else if (tag.equals("HISTORY_FRAGMENT")) {
			HistoryFragment.show(mapActivity);
		} else if (tag.equals("SETTINGS_FRAGMENT")) {
			SettingsFragment.attachTo(mapActivity);
		} else if (tag.equals("CALL_LOG_FRAGMENT")) {
			CallLogFragment.newInstance(mapActivity);
		} else if (tag.equals("APP_INFO_FRAGMENT")) {
			AppInfoFragment.newInstance(mapActivity);
		}
		// Recorded even when no branch matched, so the tag of a screen built elsewhere is still
		// tracked for handleBackPress and onMenuStateChanged.
		currentFragmentTag = tag;
	}
	
	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = ((Activity) mContext).getCurrentFocus();
        if(focus != null){
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	private void onMenuStateChanged(Intent intent) {
		// A missing extra counts as closed.
		boolean state = intent.getBooleanExtra("com.selvimex.core.android.launcher.controller.SlidingMenuState", false);
		if(state){
			hideKeyboard();
		}
		FragmentActivity fragmentActivity = ((FragmentActivity) mContext);
		Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
		if(fragment != null){
			// Opening the drawer marks the current launcher fragment as visible to the user, and
			// closing marks it hidden. If no fragment has the tag, nothing is updated.
			fragment.setUserVisibleHint(state);
		}
	}
}
