package com.selvimex.core.android.search.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.core.resources.R;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.util.StringUtils;

import java.util.HashSet;

/**
 * Inflates layout and draws progress state and button setup.</p> This
 * controller turns off and on the progress state depending on search state
 * broadcasts from the search services.
 * 
 */
public class SearchButtonController extends LayoutViewController {

	// Search button and progress bar
	private HashSet<String> activeActions;
	private ProgressBar progressBar;

	public SearchButtonController(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceData) {
		// We inflate the search button in the OnCreate method
		inflateView(R.layout.search_button_controller_layout);

		// Setup the Search button
		View searchButton = view.findViewById(R.id.main_search_button);
		// The click only sends the broadcast; receivers decide what a search means.
		searchButton.setOnClickListener(searchButtonClickListener);

		// Setup the progress bar
		progressBar = (ProgressBar) view.findViewById(R.id.main_search_button_progress_bar);

		// Actions with a search in progress
		activeActions = new HashSet<String>();
	}

	/**
	 * Called when the hosting activity is resumed, from a onPause state. Will
	 * register receivers for search state change notifications.
	 */
	@Override
	public void onResume() {
		// Register Search broadcast receiver
		registerSearchReceiver();
		registerStartSearchReceiver();

		// The set is always empty here, because it is created empty and cleared on pause. So this
		// hides the progress bar until a new start broadcast arrives.
		setProgressVisible(activeActions.size() > 0);
	}

	/**
	 * Called when the hosting activity is paused, in preparation for (hidden
	 * state) or exit (finishing state).
	 */
	@Override
	public void onPause() {
		// Unregister Search broadcast receiver
		unregisterSearchReceiver();
		// Receivers are removed before the set is cleared, so no later broadcast adds an action to
		// the emptied set.
		unregisterStartSearchReceiver();

		// Clear hash set of active actions
		activeActions.clear();
	}

	/**
	 * Creates and sends a new main search ordered broadcast intent, without a
	 * required permission.
	 */
	private void sendMainSearchBroadcast() {
		Intent mainSearchIntent = new Intent();
		mainSearchIntent.setAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
		// Ordered: receivers get the intent one at a time by priority and may abort it. The null
		// permission places no restriction on receivers.
		this.mContext.sendOrderedBroadcast(mainSearchIntent, null);
	}

	/**
	 * Changes search button image based on the search phrase on the typed
	 * broadcast search intent.
	 * <ul>
	 * <li>hal9000: Change button icon
	 * </ul>
	 * 
	 * @param createSearchIntent
	 *            was the broadcast intent.
	 * @return {@code true} if adjustment has been made.
	 */
	private boolean updateSearchButtonImage(Intent createSearchIntent) {
		boolean adjusted = false;

		// Change button icons
		String phrase = SearchParameters.getSearchPhrase(createSearchIntent);
		// Matched ignoring case. Nothing in this class switches the icon back.
		if (StringUtils.isEqualIgnoreCase(phrase, "hal9000")) {
			ImageView searchButton = (ImageView) getContentView().findViewById(R.id.main_search_button);
			searchButton.setImageResource(R.drawable.hal);

			// Adjusted:
			adjusted = true;
		}

		return adjusted;
	}

	/**
	 * Unused.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
	}

	/**
	 * Unused.
	 * 
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	void setProgressVisible(boolean show) {
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Listen on the search button. Firing sends a main search broadcast
	 * intents.
	 */
	private View.OnClickListener searchButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendMainSearchBroadcast();
		}
	};

	/**
	 * Register search state receiver for all relevant background services.
	 */
	private void registerSearchReceiver() {
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService");
		actionFilter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
		actionFilter.addAction("com.selvimex.core.android.search.GEOCODING_SEARCH");
		actionFilter.addAction("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH");
		actionFilter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
		actionFilter.addAction("com.selvimex.core.android.search.hafas.HAFAS_SEARCH");
		actionFilter.addAction("com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH");
		actionFilter.addAction("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION");
		// Priority only orders this receiver among receivers of ordered broadcasts. This receiver
		// is registered globally, unlike the local start-search receiver.
		actionFilter.setPriority(2);
		mContext.registerReceiver(actionReceiver, actionFilter);
	}

	/**
	 * Unregister search state receiver.
	 */
	private void unregisterSearchReceiver() {
		mContext.unregisterReceiver(actionReceiver);
	}

	/**
	 * Register for receiving start search broadcasts.
	 */
	private void registerStartSearchReceiver() {
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.selvimex.core.android.search.fragment.START_SEARCH");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(startSearchReceiver, actionFilter);
	}

	/**
	 * Unregister start search receiver.
	 */
	private void unregisterStartSearchReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(startSearchReceiver);
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The set is keyed by action, so two concurrent searches of one service count once,
			// and the first finish hides progress. Other state values leave the set unchanged but
			// still refresh the visibility.
			int searchState = SearchStateExtras.getSearchState(intent);
			// 0: started, 1 and 2: finished
			if (searchState == 0) {
				activeActions.add(intent.getAction());
			} else if (searchState == 1 || searchState == 2) {
				activeActions.remove(intent.getAction());
			}

			setProgressVisible(activeActions.size() > 0);
		}
	};

	private BroadcastReceiver startSearchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Called for every start broadcast; the returned flag is ignored.
			updateSearchButtonImage(intent);
		}
	};
}
