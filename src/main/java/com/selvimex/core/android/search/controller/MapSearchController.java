package com.selvimex.core.android.search.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.core.resources.R;
import com.selvimex.core.android.controller.InflatedViewController;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.map.MapPreferences;
import com.selvimex.core.android.map.myvr.MyvrMapView;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.settings.model.MapSettings;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;

/**
 * Search controller for the map.
 * 
 * This controller handles the behavior for doing a new search when the map has
 * moved (both automatic, when new map is visible, and manual, when "Refresh"
 * button is pushed), and displays the "Refresh" button at the appropriate
 * times.
 * 
 */
public class MapSearchController extends InflatedViewController {

	/**
	 * Store a handle to the button used to start new searches, to display or
	 * hide as needed.
	 */
	private View refreshButton;

	/**
	 * Handler for delayed searches.
	 */
	private Handler handler;

	/**
	 * Last search result intent, used for repeating searches with modified
	 * parameters.
	 */
	private Intent lastResultIntent;

	/**
	 * Connection for monitoring search on-off status and "auto-search" toggle.
	 */
	private EmmaConnection searchNotifier;

	/**
	 * Access helper for the map preferences.
	 */
	private MapPreferences mapHelper;

	/**
	 * Map view to operate on.
	 */
	private MyvrMapView mapView;

	/**
	 * Receiver for search result latest intents, which are necessary for
	 * repeating searches.
	 * 
	 * Receiver for search result started and stopped notifications, we only
	 * want to search again if there is a search result displayed.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Remember the displayed result, or forget it and stop any pending search.
			if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed".equals(intent.getAction())) {
				// The resumed result intent is kept as the template that performMapSearch edits
				// and resends.
				lastResultIntent = intent;
			} else if ("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentPaused".equals(intent.getAction())) {
				// Without a displayed result there is nothing to repeat, so any pending delayed
				// search is dropped as well.
				lastResultIntent = null;
				handler.removeCallbacks(delayedSearch);
				searchNotifier.cancelRunWhenAvailable(autoSearchDelayed);
				searchNotifier.cancelRunWhenAvailable(searchNow);
			}

			// Re-evaluate the refresh button visibility.
			searchNotifier.runWhenDocumentAvailable(updateRefreshButton);
		}
	};
	/**
	 * Determines if the result received to the result receiver is a YP search
	 * (or of unknown display type).
	 * 
	 * @return should return {@code true} if currently viewing a YP search
	 *         result.
	 */
	private boolean isYpResultDisplayed() {
		if (lastResultIntent != null) {
			CoreSearchResult.DisplayType displayType = CoreSearchResult.DisplayType.getDisplayTypeFromIntent(lastResultIntent);

			// UNKNOWN display types are treated like YP, so they also allow map searches and the
			// refresh button.
			return CoreSearchResult.DisplayType.YP == displayType
					|| CoreSearchResult.DisplayType.UNKNOWN == displayType ? true : false;
		}
		// No result intent means no displayed result, so refreshing and auto search stay off.
		return false;
	}

	/**
	 * Listening for preference changes of the map auto search setting.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Only the map auto-search preference affects the button; other keys are ignored.
			if ("com.selvimex.core.android.map.MapAutoSearchEnabledKey".equals(key)) {
				searchNotifier.runWhenDocumentAvailable(updateRefreshButton);
			}
		}
	};

	/**
	 * Runnable that evaluates whether to show or hide the "Refresh" button.
	 */
	private Runnable updateRefreshButton = new Runnable() {

		/**
		 * Run method.
		 */
		@Override
		public void run() {
			MapSettings mapSettings = searchNotifier.getSettings().getMapSettings();

			boolean ypDisplayed = isYpResultDisplayed();

			boolean autosearchEnabled = mapSettings.isAutoSearchEnabled();
			boolean mapSearchEnabled = mapHelper.isMapAutoSearchEnabled();
			// The button is the manual fallback: it shows for a YP result unless both the service
			// setting and the local preference enable auto search. For example, service on and
			// preference off shows it.
			boolean showButton = autosearchEnabled && mapSearchEnabled;

			setRefreshButtonVisible(ypDisplayed && !showButton);
		}
	};

	/**
	 * Runnable that starts a delayed search. Causes new timers every time it is
	 * run.
	 */
	private Runnable autoSearchDelayed = new Runnable() {

		/**
		 * Run method.
		 */
		@Override
		public void run() {
			MapSettings mapSettings = searchNotifier.getSettings().getMapSettings();
			// The service-side flag is checked here, once settings are available;
			// scheduleAutoSearch only checks the local preference.
			if (mapSettings.isAutoSearchEnabled()) {
				// Reprogram timing, drop any previous just in case.
				handler.removeCallbacks(delayedSearch);
				handler.postDelayed(delayedSearch, mapSettings.getTimeBeforeAutoSearch());
			}
		}
	};

	/**
	 * Listener for the "Refresh" button.
	 */
	private View.OnClickListener refreshClickListener = new View.OnClickListener() {

		/**
		 * Start the search.
		 */
		@Override
		public void onClick(View v) {
			// Queued until the connection has its document, then run; onPause cancels it if still
			// queued.
			searchNotifier.runWhenDocumentAvailable(searchNow);
		}
	};

	/**
	 * Runnable for doing the search, worker method. Is meant to be usable both
	 * for the "Refresh" button and the "delayed search".
	 */
	private Runnable searchNow = new Runnable() {

		/**
		 * Run method.
		 */
		@Override
		public void run() {
			performMapSearch();
		}
	};

	/**
	 * Runnable of delayed search, posted once the map has moved and the
	 * auto search delay has passed.
	 */
	private Runnable delayedSearch = new Runnable() {

		/**
		 * Run method.
		 */
		@Override
		public void run() {
			performMapSearch();
		}
	};

	/**
	 * Controller constructor.
	 * 
	 * @param context
	 */
	public MapSearchController(Activity context) {
		super(context);
	}

	/**
	 * Create view from xml.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateView(R.layout.search_in_map_controller_layout);
		refreshButton = mView.findViewById(R.id.button_refresh_search);

		// The handler uses the thread that runs onCreate, and delayed searches run on that thread.
		handler = new Handler();

		searchNotifier = new EmmaConnection(mContext);
		mapHelper = new MapPreferences(mContext);
	}

	/**
	 * Controller resume method. Register result receiver and set up refresh
	 * button to cause search.
	 */
	@Override
	public void onResume() {
		registerResultReceiver();
		registerPreferenceListener();
		// refreshButton is set in onCreate, so onResume must follow it.
		setRefreshListener();
	}

	/**
	 * Controller pause method. Unregister result receiver and refresh button.
	 * Unbinds search notifier service connection (we don't need service binding
	 * when not visible).
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		unregisterResultReceiver();
		unregisterPreferenceListener();
		clearRefreshListener();
		// Pending and queued work is cancelled before unbinding, so nothing runs for a paused
		// controller.
		handler.removeCallbacks(delayedSearch);
		searchNotifier.cancelRunWhenAvailable(autoSearchDelayed);
		searchNotifier.cancelRunWhenAvailable(updateRefreshButton);
		searchNotifier.cancelRunWhenAvailable(searchNow);
		searchNotifier.unbindService();
	}

	/**
	 * Set the map view to operate on.
	 * 
	 * @param aMapView
	 */
	public void setMapView(MyvrMapView aMapView) {
		this.mapView = aMapView;
	}

	/**
	 * Schedule an autosearch. This is the entry for automatic search.
	 */
	public void scheduleAutoSearch() {
		// Only the local preference is checked here; the service setting is checked in
		// autoSearchDelayed.
		if (isYpResultDisplayed() && mapHelper.isMapAutoSearchEnabled()) {
			searchNotifier.runWhenDocumentAvailable(autoSearchDelayed);
		}
	}

	/**
	 * Register result receiver.
	 */
	private void registerResultReceiver() {
		// Remember to use Local Broadcast Manager!
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
		filter.addAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentPaused");

		// Local registration: only broadcasts sent inside this process through
		// LocalBroadcastManager arrive here.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(resultReceiver, filter);
	}

	/**
	 * Register preference listener.
	 */
	private void registerPreferenceListener() {
		mapHelper.registerPreferenceListener(preferenceListener);
	}

	/**
	 * Unregister preference listener.
	 */
	private void unregisterPreferenceListener() {
		mapHelper.unregisterPreferenceListener(preferenceListener);
	}

	/**
	 * Unregister result receiver.
	 */
	private void unregisterResultReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(resultReceiver);
	}

	/**
	 * Transit the button between visible and gone states.
	 * 
	 * @param b
	 */
	void setRefreshButtonVisible(boolean b) {
		refreshButton.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * Install listener on the refresh button.
	 */
	void setRefreshListener() {
		refreshButton.setOnClickListener(refreshClickListener);
	}

	/**
	 * Clear the listener from the refresh button.
	 */
	void clearRefreshListener() {
		// Tolerates a button that was never found.
		if (refreshButton != null) {
			refreshButton.setOnClickListener(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view comes from inflateView in onCreate instead.
		return null;
	}

	/**
	 * Perform the Map search.
	 */
	private void performMapSearch() {
		DebugLog.logDebug("CORE_MAP_SEARCH_CONTROLLER", "Performing map search");

		Display display = getDefaultDisplay();

		int[] adjustedPixels = getSearchOffsets(display);

		// Edits the last result intent in place: YP type 0, no geo area, MOVE phase, page 0, and
		// no result id. The area then comes from the map center, zoom and pixel sizes.
		SearchParameters.setYpType(lastResultIntent, 0);
		SearchParameters.removeGeoArea(lastResultIntent);

		SearchParameters.setMapSearch(lastResultIntent, true);
		SearchParameters.setAdjustedPixels(lastResultIntent, adjustedPixels);
		SearchParameters.setViewPixels(lastResultIntent, getDisplaySize(display));
		SearchParameters.setLocation(lastResultIntent, getMapCenterLocation());
		SearchParameters.setPhase(lastResultIntent, SearchParameters.SearchPhase.MOVE);
		SearchParameters.setZoomLevel(lastResultIntent, getZoomLevel());
		SearchParameters.setZoomToBoundingBox(lastResultIntent, false);
		SearchParameters.setPageCount(lastResultIntent, 0);

		String searchWord = SearchParameters.getSearchWord(lastResultIntent);
		boolean somethingToGeoCode = !StringUtils.isBlank(searchWord);

		// A non-blank search word is copied into the search phrase; a blank one leaves the phrase
		// unchanged.
		if (somethingToGeoCode) {
			SearchParameters.setSearchPhrase(lastResultIntent, searchWord);
		}
		SearchParameters.removeSearchResultId(lastResultIntent);
		SearchParameters.setAutoExpand(lastResultIntent, false);
		SearchParameters.setInitialSearch(lastResultIntent, true);

		PersistingXISearchService.startSearchService(mContext, lastResultIntent);
	}

	private Location getMapCenterLocation() {
		/*
		 * Generate a Location from the geographical center of the map.
		 */
		Location location;
		// Empty provider name; only latitude and longitude are set.
		location = new Location("");
		location.setLatitude(mapView.getCameraPositionChangeOptions().getLatitude());
		location.setLongitude(mapView.getCameraPositionChangeOptions().getLongitude());
		return location;
	}

	private int[] getDisplaySize(Display display) {
		return new int[] { display.getWidth(), display.getHeight() };
	}

	/**
	 * Get search offset.
	 * 
	 * @return int[topOffset, leftOffset, bottomOffset, rightOffset]
	 */
	private int[] getSearchOffsets(Display display) {
		// Result order is top, left, bottom, right. Top and bottom use the vertical half-size,
		// left and right the horizontal one.
		CameraPositionChangeOptions cameraPositionOptions = mapView.getCameraPositionChangeOptions();

		ScreenCenter scx = getScreenCenter(display);

		int[] result = new int[4];
		// The zoom level is truncated from getZ(), and getZoom() is passed as metersPerPixel.
		int zoomLevel = (int) cameraPositionOptions.getZ();
		double metersPerPixel = cameraPositionOptions.getZoom();
		result[0] = computePixelOffset(160, zoomLevel, metersPerPixel, scx.getCenterY());
		result[1] = computePixelOffset(20, zoomLevel, metersPerPixel, scx.getCenterX());
		result[2] = computePixelOffset(40, zoomLevel, metersPerPixel, scx.getCenterY());
		result[3] = computePixelOffset(20, zoomLevel, metersPerPixel, scx.getCenterX());

		return result;
	}

	private int getZoomLevel() {

		// Fractional zoom is truncated, for example 14.7 becomes 14.
		return (int) mapView.getCameraPositionChangeOptions().getZ();
	}

	ScreenCenter getScreenCenter(Display display) {
		int xCenter = display.getWidth();
		int yCenter = display.getHeight();
		// Integer halves: 1080x1920 gives (540, 960), and an odd width of 1081 also gives 540.
		return new ScreenCenter(xCenter / 2, yCenter / 2);
	}

	Display getDefaultDisplay() {
		// Requires mContext to be an Activity, which the constructor guarantees.
		return ((Activity) mContext).getWindowManager().getDefaultDisplay();
	}

	/**
	 * Compute the search offset in pixels for one side of the screen.
	 * 
	 * @param offset
	 *            base offset in pixels
	 * @param zoomLevel
	 *            map zoom level
	 * @param metersPerPixel
	 *            map zoom value
	 * @param distanceToMiddle
	 *            distance in pixels from the screen edge to the middle
	 * @return the offset in pixels
	 */
	private static int computePixelOffset(int offset, int zoomLevel, double metersPerPixel, double distanceToMiddle) {
		// Scale factor for the given zoom level.
		double metersToCircumferenceFactor = Math.pow(2, 18 - zoomLevel) * 0.602173;
		double middleDistance = metersPerPixel * distanceToMiddle;
		// The factor doubles for each level below 18: 0.602173 at 18, 1.204346 at 17. The result
		// is about distanceToMiddle*(1 - m/f) + offset*m/f, truncated, where m is metersPerPixel
		// and f is the factor. When m equals f the remainder is exactly 0 and the result equals
		// offset: z=18, m=0.602173, d=960, offset=160 gives 160.
		double remainder = (int) (metersToCircumferenceFactor * distanceToMiddle - middleDistance);

		int result = (int) ((int) (remainder / metersToCircumferenceFactor) + (double) offset / distanceToMiddle
				* middleDistance / metersToCircumferenceFactor) * 1;
		DebugLog.logDebug("MapSearchController", "offset " + offset + " zoom level " + zoomLevel
				+ " meters per pixel " + metersPerPixel + " distance to middle " + distanceToMiddle
				+ " return value " + result);
		return result;
	}

	/**
	 * Center point of the screen in pixels.
	 */
	class ScreenCenter {
		public int centerX, centerY;

		public ScreenCenter(int centerX, int centerY) {
			setCenterX(centerX);
			setCenterY(centerY);
		}

		public int getCenterX() {
			return centerX;
		}

		public void setCenterX(int centerX) {
			this.centerX = centerX;
		}

		public int getCenterY() {
			return centerY;
		}

		public void setCenterY(int centerY) {
			this.centerY = centerY;
		}
	}
}
