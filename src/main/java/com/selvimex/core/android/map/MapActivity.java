/*
 * Hosts the map screen. It wires a set of view and lifecycle controllers, places their views in
 * the activity layout, and adds the history, map, search and update fragments on first creation.
 * Two receivers run only between onResume and onPause. A local one reacts to search and
 * show-on-map actions, and one registered on the context opens a search fragment when the main
 * search button broadcast arrives. The back key goes first to the launcher when the sliding menu
 * is open, then to the sliding drawer.
 */
package com.selvimex.core.android.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.animation.HockeyAppUpdateFragment;
import com.selvimex.core.android.controller.CookieDisclaimerController;
import com.selvimex.core.android.launcher.controller.LauncherController;
import com.selvimex.core.android.launcher.controller.MenuSelectionController;
import com.selvimex.core.android.launcher.controller.SlidingMenuController;
import com.selvimex.core.android.launcher.history.HistoryFragment;
import com.selvimex.core.android.logging.gemius.GemiusLogger;
import com.selvimex.core.android.logging.tns.TnsController;
import com.selvimex.core.android.network.receiver.ConnectivityAwareController;
import com.selvimex.core.android.orm.DatabaseCleanupController;
import com.selvimex.core.android.search.controller.SearchButtonController;
import com.selvimex.core.android.search.controller.SearchController;
import com.selvimex.core.android.search.controller.SearchPanelView;
import com.selvimex.core.android.search.controller.SearchResultController;
import com.selvimex.core.android.search.controller.SlidingDrawerLayoutController;
import com.selvimex.core.android.search.fragment.SearchFragment;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.util.AppVersion;
import com.selvimex.core.widget.ClickableSlidingDrawer;

public class MapActivity extends BaseFragmentActivity implements SearchQueryProvider {

	private SlidingDrawerLayoutController searchQueryController;

	private CookieDisclaimerController activityController;
	private SearchController testFeatureController;
	private SlidingMenuController slidingMenuController;
	private LauncherController launcherViewController;
	private MenuSelectionController mapControlsController;
	private SearchButtonController searchButtonController;
	private SearchFragment searchFragment;

	/**
	 * A non-null phrase only clears the panel's current query; a null phrase leaves the panel
	 * untouched.
	 */
	private void applySearchQuery(String searchQuery) {
		if (searchQuery != null) {
			searchQueryController.clearQuery();
		}
	}

	private BroadcastReceiver searchMapReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The detail and show-on-map actions share one branch, which closes the search drawer.
			if ("com.selvimex.core.android.search.fragment.START_SEARCH".equals(action)) {
				applySearchQuery(SearchParameters.getSearchPhrase(intent));
			} else if ("com.selvimex.core.android.detail.fragment.PersonDetailFragment".equals(action)
				|| "com.selvimex.core.android.detail.fragment.CompanyDetailFragment".equals(action)
				|| "com.selvimex.core.android.search.fragment.SearchResultFragment.ShowOnMapAction".equals(action)) {
				closeSlidingDrawer();
			}
		}
	};

	private BroadcastReceiver mainSearchButtonReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON".equals(action)) {
				// Opens a search fragment in the result container, seeded with the keyword the
				// search controller currently holds.
				SearchFragment.newInstance(MapActivity.this, testFeatureController.getSearchKeyword(), R.id.result_fragment_container);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// register the activity's controllers
		searchQueryController = new SlidingDrawerLayoutController(this);
		// All controllers are added before super.onCreate runs; the two tracking controllers are
		// added only when tracking is enabled for this app.
		addController(searchQueryController);
		searchButtonController = new SearchButtonController(this);
		addController(searchButtonController);
		launcherViewController = new LauncherController(this);
		addController(launcherViewController);
		mapControlsController = new MenuSelectionController(this);
		addController(mapControlsController);
		testFeatureController = new SearchController(this);
		addController(testFeatureController);
		slidingMenuController = new SlidingMenuController(this);
		addController(slidingMenuController);
		activityController = new CookieDisclaimerController(this);
		addController(activityController);
		// Result fragments go into the same container the search fragments use.
		addController(new SearchResultController(this, R.id.result_fragment_container, R.id.result_fragment_container));
		if (AppVersion.isTrackingEnabled(this)) {
			addController(new TnsController(this));
			addController(new GemiusLogger(this));
		}
		addController(new ConnectivityAwareController(this));
		addController(new DatabaseCleanupController(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity_layout);

		// With readAgain false, the XML defaults are applied only once, not on every create.
		PreferenceManager.setDefaultValues(this, R.xml.developer_settings_preferences, false);

		// These attach steps find their containers with findViewById, so they must follow
		// setContentView.
		launcherViewController.setDrawerLayout(slidingMenuController.getDrawerLayout());
		attachSlidingMenu();

		// On recreation the fragment manager restores these fragments, so adding them again would
		// duplicate them; for that reason searchFragment is assigned only here, on the first
		// create.
		if (savedInstanceState == null) {
			// this is the first time the activity is created
			HistoryFragment.show(this);
			MapFragment.show(this);
			searchFragment = SearchFragment.newInstance(this, "", R.id.result_fragment_container);

			final FragmentManager supportFragmentManager = getSupportFragmentManager();
			HockeyAppUpdateFragment.addToManager(supportFragmentManager);
		}

		attachSearchButton();
		attachLauncherView();
		attachTestFeature();
	}

	@Override
	protected void onStart() {
		// Hands the search fragment to the cookie disclaimer controller before the base onStart
		// runs.
		activityController.setTargetFragment(searchFragment);
		super.onStart();
	}

	private void attachLauncherView() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.launcher_container);
		viewGroup.addView(launcherViewController.getContentView());
	}

	public LauncherController getLauncherViewController() {
		return launcherViewController;
	}

	@Override
	public SearchPanelView getSearchQueryHandler() {
		return searchQueryController;
	}

	public MenuSelectionController getMapControlsController() {
		return mapControlsController;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unregisters both receivers that onResume registered; the pairing matters because
	 * unregistering a receiver that is not registered throws IllegalArgumentException.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		unregisterMainSearchReceiver();
		unregisterSearchMapReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerSearchMapReceiver();
		registerMainSearchReceiver();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
	}

	private void registerSearchMapReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.fragment.START_SEARCH");
		filter.addAction("com.selvimex.core.android.detail.fragment.PersonDetailFragment");
		filter.addAction("com.selvimex.core.android.detail.fragment.CompanyDetailFragment");
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ShowOnMapAction");

		// Local broadcasts stay inside this process, unlike those for the main search receiver,
		// which is registered on the context.
		LocalBroadcastManager.getInstance(this).registerReceiver(searchMapReceiver, filter);
	}

	private void registerMainSearchReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
		registerReceiver(mainSearchButtonReceiver, filter);
	}

	private void unregisterSearchMapReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(searchMapReceiver);
	}

	private void unregisterMainSearchReceiver() {
		unregisterReceiver(mainSearchButtonReceiver);
	}

	public void closeSlidingDrawer() {
		SlidingDrawer slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);
		// Does nothing for layouts without the drawer, and animates only when the drawer is open.
		if (slidingDrawer != null && slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
		}
	}

	@Override
	protected boolean onBackIntercepted() {
		boolean backHandledByLauncher = false;
		// The launcher is asked only while the sliding menu is open; if it consumes the key, the
		// short-circuit OR means the drawer is not asked at all.
		if (slidingMenuController.isMenuOpen()) {
			backHandledByLauncher = launcherViewController.handleBackPress();
		}
		boolean backHandledBySearch = backHandledByLauncher || isSlidingDrawerOpen();

		return backHandledBySearch;
	}

	private boolean isSlidingDrawerOpen() {
		boolean isSlidingDrawerOpen = false;
		ClickableSlidingDrawer slidingDrawer = (ClickableSlidingDrawer) findViewById(R.id.sliding_drawer);
		if (slidingDrawer != null) {
			// The result is whatever the drawer's own back handling reports; with no drawer in the
			// layout the key is not consumed.
			isSlidingDrawerOpen = slidingDrawer.handleBackKey();
		}
		return isSlidingDrawerOpen;
	}

	private void attachSearchButton() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.search_button_controller_container);
		viewGroup.addView(searchButtonController.getContentView());
	}

	private void attachTestFeature() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.test_feature_layout);
		viewGroup.addView(testFeatureController.getContentView());
		// Refreshes the developer info bar once the test-feature view is attached.
		testFeatureController.updateDeveloperInfoBar();
	}

	private void attachSlidingMenu() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.sliding_menu_container);
		viewGroup.addView(slidingMenuController.getContentView());
	}

}
