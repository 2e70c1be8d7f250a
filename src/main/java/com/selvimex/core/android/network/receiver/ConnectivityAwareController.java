package com.selvimex.core.android.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.selvimex.core.android.controller.ActivityController;
import com.selvimex.core.android.search.service.SearchStateExtras;

/**
 * Class containing controller code for connection error handling.
 */
public class ConnectivityAwareController extends ActivityController {

	/**
	 * A single receiver instance is kept so that the object unregistered in onPause is the same
	 * one registered in onResume.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only search state 1 produces a message. When both error flags are set, the
			// network-down message wins.
			if (SearchStateExtras.getSearchState(intent) == 1 && SearchStateExtras.hasNetworkError(intent)) {
				showNetworkDownMessage();
			} else if (SearchStateExtras.getSearchState(intent) == 1 && SearchStateExtras.hasServerError(intent)) {
				showServerDownMessage();
			}
		}
	};

	/**
	 * Constructor, initializes the activity controller.
	 * @param context the context used for receivers and resources.
	 */
	public ConnectivityAwareController(Context context) {
		super(context);
	}

	@Override
	public void onResume() {
		// Registration and unregistration must stay paired. Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		registerConnectivityReceiver();
	}

	@Override
	public void onPause() {
		unregisterConnectivityReceiver();
	}

	/**
	 * Register the controller so that it receives search service intents.
	 */
	private void registerConnectivityReceiver() {
		// Only broadcasts with these actions reach the receiver. A search service whose action is
		// missing here never shows these error toasts.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
		intentFilter.addAction("com.selvimex.core.android.search.service.mobilebackend.PersistingInfoPageSearchService");
		intentFilter.addAction("com.selvimex.core.android.search.service.PersonInfoSearchService");
		intentFilter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
		intentFilter.addAction("com.selvimex.core.android.search.GEOCODING_SEARCH");
		intentFilter.addAction("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH");
		intentFilter.addAction("com.selvimex.core.android.search.hafas.HAFAS_SEARCH");
		intentFilter.addAction("com.selvimex.core.android.search.service.HafasDepartureBoardSearchService.HAFAS_DEPARTURE_BOARD_SEARCH");
		intentFilter.addAction("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION");

		mContext.registerReceiver(connectivityReceiver, intentFilter);
	}

	/**
	 * Unregister the controller.
	 */
	private void unregisterConnectivityReceiver() {
		mContext.unregisterReceiver(connectivityReceiver);
	}

	/**
	 * Shows an alert in case the backend was unresponsive.
	 */
	private void showServerDownMessage() {
		// The app name is the only format argument. A message string with more placeholders than
		// that would throw MissingFormatArgumentException.
		showToast(String.format(mContext.getString(com.core.resources.R.string.error_serverdown_message),
				mContext.getString(com.core.resources.R.string.app_name)));
	}

	/**
	 * Shows an alert in case the network was down.
	 */
	private void showNetworkDownMessage() {
		showToast(String.format(mContext.getString(com.core.resources.R.string.error_networkdown_message),
				mContext.getString(com.core.resources.R.string.app_name)));
	}

	/**
	 * Prints a toast.
	 * @param message the message to show the user.
	 */
	void showToast(String message) {
		// Called from onReceive, which runs on the main thread for a receiver registered without a
		// handler, so creating the toast here has a Looper.
		Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
	}
}
