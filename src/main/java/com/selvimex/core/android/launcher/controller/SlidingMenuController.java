/*
 * Opening and closing are requested through local toggle broadcasts, so other code can call the
 * static openMenu and toggleMenu without a reference to this controller. The toggle receiver then
 * acts on the drawer found in onCreate. The drawer listener reports each settled open or close as
 * a SlidingMenuStateChanged broadcast, which LauncherController handles. Both receivers exist only
 * between onResume and onPause.
 */
package com.selvimex.core.android.launcher.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.core.resources.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.widget.SubcategoryDrawerLayout;

/**
 * Wraps the drawer layout. It closes the drawer on search events, opens or closes it on toggle
 * actions, and broadcasts when the drawer opens or closes.
 */
public class SlidingMenuController extends LayoutViewController {

	/**
	 * Ignores everything while the drawer is closed. For the search service action, only a search
	 * state of 0 closes it; the main search button always does.
	 */
	private BroadcastReceiver searchReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (!isMenuOpen()) {
				return;
			}
			
			if (intent.getAction().equals("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction")) {
				int state = SearchStateExtras.getSearchState(intent);
				if (state == 0) {
					hideMenu();
				}
			} else if (intent.getAction().equals("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON")) {
				hideMenu();
			}
		}
	};
	
	private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
    		String action = intent.getAction();
			if ("com.selvimex.core.android.launcher.controller.SlidingMenuToggleAction".equals(action)) {
				Bundle extras = intent.getExtras();
				// getExtras would be null for an intent without extras; sendToggleAction always
				// sets both keys.
				boolean animate = extras.getBoolean("com.selvimex.core.android.launcher.controller.SlidingMenuAnimate");
				if (extras.getBoolean("com.selvimex.core.android.launcher.controller.SlidingMenuClose")) {
					closeMenu(animate);
				} else {
					drawerLayout.openMenu();
				}
			}
		}
	};
	
	private SubcategoryDrawerLayout drawerLayout;
    /**
     * The slide and state callbacks are empty; only the settled open and closed events are
     * reported.
     */
    private DrawerLayout.DrawerListener drawerListener =  new DrawerLayout.DrawerListener()
        {
            public void onDrawerSlide(View drawerView, float slideOffset)
            {
            }
            
            public void onDrawerStateChanged(int newState)
            {
            }
            
            public void onDrawerOpened(View drawerView)
            {
            	broadcastMenuStateChanged(true);
            }
            
            public void onDrawerClosed(View drawerView)
            {
            	broadcastMenuStateChanged(false);
            }
        };

	public SlidingMenuController(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		inflateView(R.layout.sliding_menu_layout);

        drawerLayout = (SubcategoryDrawerLayout) view.findViewById(R.id.slidingmenu);
        // Set once the drawer is found; getDrawerLayout returns null before onCreate.
        drawerLayout.setDrawerListener(drawerListener);
	}
	
	public SubcategoryDrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		registerSearchReceiver();
		registerToggleReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Sends a toggle action with close false and no animation while the toggle receiver is
		// still registered.
		toggleMenu(mContext, false);
		unregisterSearchReceiver();
		unregisterToggleReceiver();
	}

	private void registerSearchReceiver() {
		IntentFilter systemIntentFilter = new IntentFilter();
		systemIntentFilter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
		systemIntentFilter.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
		// Registered with the context, not LocalBroadcastManager, so it receives broadcasts sent
		// through the context; the priority orders it among receivers of ordered broadcasts.
		systemIntentFilter.setPriority(3);
		mContext.registerReceiver(searchReceiver, systemIntentFilter);
	}

	private void registerToggleReceiver() {
		IntentFilter systemIntentFilter = new IntentFilter();
		systemIntentFilter.addAction("com.selvimex.core.android.launcher.controller.SlidingMenuToggleAction");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(toggleReceiver, systemIntentFilter);
	}

	private void unregisterToggleReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(toggleReceiver);
	}
	
	private void unregisterSearchReceiver() {
		// Throws IllegalArgumentException without a matching registerSearchReceiver, so it relies
		// on onResume having run.
		mContext.unregisterReceiver(searchReceiver);
	}

	public boolean isMenuOpen() {
		return drawerLayout.isMenuOpen()? true : false;
	}

	public static void openMenu(Context context) {
		// Same as toggleMenu with animation on.
		toggleMenu(context, true);
	}

	public static void toggleMenu(Context context, boolean animate) {
		// Always asks to open, since close is false; the drawer is closed through closeMenu or
		// hideMenu instead.
		sendToggleAction(context, false, animate);
	}

	private static void sendStateChanged(Context context, boolean state) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.launcher.controller.SlidingMenuStateChanged");
		intent.putExtra("com.selvimex.core.android.launcher.controller.SlidingMenuState", state);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	/**
	 * Both extras are always written, so each read in toggleReceiver finds a value.
	 */
	private static void sendToggleAction(Context context, boolean close, boolean animate) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.launcher.controller.SlidingMenuToggleAction");
		intent.putExtra("com.selvimex.core.android.launcher.controller.SlidingMenuClose", close);
		intent.putExtra("com.selvimex.core.android.launcher.controller.SlidingMenuAnimate", animate);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	public void hideMenu() {
		closeMenu(true);
	}

	public void closeMenu(boolean animate) {
		drawerLayout.closeMenu();
	}

	private void broadcastMenuStateChanged(boolean state) {
		// Uses the instance context, so the event reaches receivers on the same local broadcast
		// manager, such as LauncherController's.
		sendStateChanged(mContext, state);
	}
	
}
