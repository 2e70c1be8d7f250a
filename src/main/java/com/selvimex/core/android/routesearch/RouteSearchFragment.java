/*
 * Route search screen with a from field and a to field that turns typed names into waypoints and
 * then runs either a car route search or a public transport trip search. performSearch checks
 * whether anything changed and starts a chain in searchLocation. The start is resolved first, from
 * the current location or by geocoding with a suggestion list, then the end, and once both
 * waypoints exist the search for the selected mode runs. Waypoints live in a map keyed by the
 * display names held in startLocationName, endLocationName and currentLocationName, so those
 * fields must match their keys. Broadcasts are received only between onResume and onPause, and
 * sharing waits until settings, reverse geocoding and route search are all available.
 */
package com.selvimex.core.android.routesearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.hafas.legs.LegTypeMapper;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.service.GeocodingService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.RouteSearchService;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.getapi.GetAPISearchResultWrapper;
import com.selvimex.core.android.searchapi.getapi.LocationModelGUIWrapper;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.searchapi.getapi.model.RouteInstructions;
import com.selvimex.core.android.searchapi.getapi.model.RouteWaypoint;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.ShareUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.animation.AnimationFactory;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.Date;
import java.util.HashMap;

public class RouteSearchFragment extends
		AbstractRouteSearchFragment implements
		TripSearchFragment.ResultListener {

	/**
	 * Maps display names to waypoints. Entries are only ever added, never removed, and hasWaypoint
	 * checks presence under the current names.
	 */
	private HashMap<String, RouteWaypoint> waypoints = new HashMap<>();
	/**
	 * Name of a via point; when it is set, a car search uses it as the via waypoint.
	 */
	private String currentLocationName;
	private String startLocationName;
	private String endLocationName;
	private Handler handler;
	/**
	 * Counts down the three sources needed before a route is shared; see
	 * onReverseGeocodeBroadcast.
	 */
	private CountdownRunnable delayedTaskRunner;
	private View fromLayout;
	private View toLayout;
	private EditText fromEditText;
	private EditText toEditText;
	private ListView fromListView;
	private ListView toListView;
	private String localeLanguage;
	private ImageButton switchButton;
	private RouteSearchController routeSearchController;
	private TripSearchFragment tripSearch;
	private ViewGroup accordeonViewGroup;
	private View fromSearchGroup;
	private View toSearchGroup;
	private ViewGroup instructionViewGroup;
	/**
	 * Instruction visibility, recorded in onPause and written to the saved state.
	 */
	private boolean instructionsVisible;
	private Typeface iconTypeface;
	private ViewGroup advancedOptionsContainer;
	private RouteOptionsLayoutController advancedOptionsView;
	private SharedObjectServiceConnection<RouteSearchService> routeSearchConnector;
	private SharedObjectServiceConnection<ReverseGeocodingService> reverseGeocodingConnector;
	private TextView toLabel;
	private EmmaConnection settingsProvider;
	private RouteModeToggleFragment routeModeToggle;
	private RouteSummaryView routeSummaryView;
	private TopMenuBarFragment topMenuBar;
	private AdvancedOptionsController advancedOptionsController;

	/**
	 * Replaces containerId with this fragment using slide animations and adds it to the back
	 * stack. detailPanelContainer is kept in the arguments for POI details opened from the turn
	 * list.
	 */
	public static RouteSearchFragment newInstance(BaseFragmentActivity activity, int containerId, int detailPanelContainer) {
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_up, R.anim.fragment_slide_down, R.anim.fragment_slide_up, R.anim.fragment_slide_down);


		ft.setBreadCrumbTitle(R.string.route_search_fragment_breadcrumb_title);

		RouteSearchFragment f = new RouteSearchFragment();
		Bundle args = new Bundle();
		args.putInt("com.selvimex.core.android.routesearch.RouteSearchFragment.POI_DETAIL_CONTAINER", detailPanelContainer);
		f.setArguments(args);
		ft.replace(containerId, f, "com.selvimex.core.android.routesearch.RouteSearchFragment");
		activity.commitWithBackStack(ft, "ROUTE_SEARCH_FRAGMENT");
		return f;
	}

	/**
	 * Sets the end waypoint on the new instance right after newInstance returns. The name reaches
	 * the to field through restoreEndText when the overlay is built.
	 */
	public static void showRoute(BaseFragmentActivity activity, int containerId, int detailPanelContainer, double longitude, double latitude, String name) {

		RouteSearchFragment fragment = newInstance(activity, containerId, detailPanelContainer);
		fragment.setEndLocation(longitude, latitude, name);
	}

	/**
	 * tripSearch gets this fragment as its result listener and routeSearchController reports to
	 * showSearchResults. The service connections, handler and countdown are created after
	 * super.onCreate and are used from onResume on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		iconTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/seanavigation.ttf");

		advancedOptionsView = new RouteOptionsLayoutController(this);
		addController(advancedOptionsView);
		routeModeToggle = new RouteModeToggleFragment(getActivity());
		addController(routeModeToggle);
		tripSearch = new TripSearchFragment(getActivity(), this.getId(), this, iconTypeface);
		addController(tripSearch);
		routeSearchController = new RouteSearchController(this);
		addController(routeSearchController);
		routeSummaryView = new RouteSummaryView(getActivity());
		routeSummaryView.setAdvancedOptionsListener(advancedOptionsCallback);
		addController(routeSummaryView);
		topMenuBar = new TopMenuBarFragment(this);
		addController(topMenuBar);
		advancedOptionsController = new AdvancedOptionsController(this);
		addController(advancedOptionsController);

		super.onCreate(savedInstanceState);

		advancedOptionsView.setDismissListener(advancedOptionsClickListener);
		routeSearchConnector = new SharedObjectServiceConnection<>(getActivity(), new Intent(getActivity(), RouteSearchService.class));
		reverseGeocodingConnector = new SharedObjectServiceConnection<>(getActivity(), new Intent(getActivity(), ReverseGeocodingService.class));
		settingsProvider =  new EmmaConnection(getActivity());
		handler = new Handler();
		delayedTaskRunner = new CountdownRunnable();
		localeLanguage = getActivity().getString(R.string.locale_language);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// These fields are assigned in onCreateOverlay, which therefore has to have run by now.
		fromEditText.setOnEditorActionListener(editorActionListener);
		fromEditText.setOnFocusChangeListener(focusChangeListener);

		toEditText.setOnEditorActionListener(editorActionListener);
		toEditText.setOnFocusChangeListener(focusChangeListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		registerSearchReceiver();
		// Both waypoints exist after a restore or when both were set before this resume, and the
		// search then restarts without user input.
		if (hasBothWaypoints()) {
			DebugLog.logInfo("CORE_ROUTE_SEARCH_FRAGMENT", hashCode() + ": have location. initiating search.");
			showInstructions();
			startRouteSearch();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Queued callbacks are withdrawn before the connections are unbound, so none of them runs
		// while the fragment is paused. The receiver is unregistered to pair with onResume.
		geocodingConnector.removeCallback(showFromSuggestions);
		geocodingConnector.removeCallback(showToSuggestions);
		unregisterSearchReceiver();
		settingsProvider.cancelRunWhenAvailable(routeModeRunnable);
		settingsProvider.cancelRunWhenAvailable(delayedTaskRunner);
		reverseGeocodingConnector.removeCallback(delayedTaskRunner);
		routeSearchConnector.unbind();
		reverseGeocodingConnector.unbind();
		settingsProvider.unbindService();
		// Recorded here because onSaveInstanceState writes this field rather than reading the
		// view.
		instructionsVisible = (instructionViewGroup.getVisibility() == View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The location's display text becomes both currentLocationName and its map key, which makes it
	 * the via point of the next car search.
	 */
	public void setCurrentLocation(Location location) {
		currentLocationName = new LocationModelGUIWrapper(location).getLocationInfoAsString();
		waypoints.put(currentLocationName, location.getWaypoint());
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Coordinates and names are saved only when both waypoints exist, as {getX(), getY()}, and
		// are restored through setStartLocation and setEndLocation. Instruction visibility is
		// saved either way.
		if (hasBothWaypoints()) {
			outState.putDoubleArray("com.selvimex.core.android.routesearch.StartWaypoint", new double[]{waypoints.get(startLocationName).getX(), waypoints.get(startLocationName).getY()});
			outState.putDoubleArray("com.selvimex.core.android.routesearch.EndWaypoint", new double[]{waypoints.get(endLocationName).getX(), waypoints.get(endLocationName).getY()});
			outState.putString("com.selvimex.core.android.routesearch.StartLocationName", startLocationName);
			outState.putString("com.selvimex.core.android.routesearch.EndLocationName", endLocationName);
		}

		outState.putBoolean("com.selvimex.core.android.routesearch.InstructionsAreVisible", instructionsVisible);
	}

	/**
	 * Callers pass longitude as x and latitude as y. The name is stored first because it is the
	 * map key.
	 */
	public void setEndLocation(double x, double y, String endLocationName) {
		this.endLocationName = endLocationName;
		waypoints.put(this.endLocationName, new RouteWaypoint(x, y));

	}

	private void setStartLocation(double x, double y, String startLocationName) {
		this.startLocationName = startLocationName;
		waypoints.put(this.startLocationName, new RouteWaypoint(x, y));

	}

	private void restoreEndText() {
		if (endLocationName != null) {
			setTextOrCurrent(toEditText, endLocationName);
		}
	}

	/**
	 * Called from onCreateView with the bundle written by onSaveInstanceState. Waypoints are
	 * restored only when all four values are present, and instruction visibility is restored
	 * either way.
	 */
	public void restoreState(Bundle savedInstanceState) {
		double[] start = savedInstanceState.getDoubleArray("com.selvimex.core.android.routesearch.StartWaypoint");
		double[] end = savedInstanceState.getDoubleArray("com.selvimex.core.android.routesearch.EndWaypoint");
		String startLoc = savedInstanceState.getString("com.selvimex.core.android.routesearch.StartLocationName");
		String endLoc = savedInstanceState.getString("com.selvimex.core.android.routesearch.EndLocationName");

		if (start == null || end == null || startLoc == null || endLoc == null) {
			DebugLog.logError("CORE_ROUTE_SEARCH_FRAGMENT", hashCode() + "invalid waypoints. no search performed.");

		} else {
			setStartLocation(start[0],start[1], startLoc);
			setEndLocation(end[0], end[1], endLoc);
		}

		boolean instructionsVisible = savedInstanceState.getBoolean("com.selvimex.core.android.routesearch.InstructionsAreVisible");
		if (instructionsVisible) {
			showInstructions();
		}
	}

	/**
	 * Starts a reverse geocode of the tracked location once the tracker is connected;
	 * onReverseGeocodeBroadcast handles the matching broadcast.
	 */
	void requestCurrentLocationAddress() {
		locationTracker.runWhenConnected(reverseGeocodeCurrentLocation);
	}

	/**
	 * A field tagged as current location reads as "Current_Location" whatever its text; e.g. an
	 * empty from field after updateLocationTag.
	 */
	private static String getFieldText(EditText editText) {
		return (isCurrentLocation(editText)) ? "Current_Location" : editText.getText().toString();
	}

	@Override
	void performSearch() {

		// A blank field gets the current-location tag and a filled one loses it, so getFieldText
		// below reads an empty field as "Current_Location".
		updateLocationTag(fromEditText);
		updateLocationTag(toEditText);

		String startLocation;

		String endLocation = getFieldText(toEditText);
		startLocation = getFieldText(fromEditText);

		// Invalid input stops here without a search; validateInput may already have shown a toast.
		if (validateInput(startLocation, endLocation)){

			boolean searchRoute = false;

			// if the start or end have changed
			if (hasRouteChanged(startLocation, endLocation)) {
				// A changed start or end drops the via point, both here and in the options view.
				clearCurrentLocation();
				searchRoute = true;
			}

			if (advancedOptionsView.isRouteChanged()) {
				searchRoute = true;
			}

			// The change flags of the options controller and of the mode toggle are reset as they
			// are read, so each change triggers a single search. advancedOptionsView's flag is
			// reset only when a search starts.
			if (advancedOptionsController.isOptionsChanged()) {
				advancedOptionsController.resetChanged();
				searchRoute = true;
			}

			if (routeModeToggle.hasUserChanged()) {
				routeModeToggle.resetUserChanged();
				searchRoute = true;
			}

			if (searchRoute) {
				hideSuggestionLists();
				advancedOptionsView.resetChanged();
				tripSearch.clearTripList();

				// The names are stored before the chain starts because hasWaypoint and the
				// current-location runnables read these fields, not their arguments.
				startLocationName = startLocation;
				endLocationName = endLocation;
				searchLocation(startLocation, 1);
			} else {
				// When nothing changed, both fields return to the idle background and the
				// instructions show again, unless a suggestion list is open.
				if (!isSuggestionListShown()) {
					setToBackground(R.color.ux14_light_grey);
					setFromBackground(R.color.ux14_light_grey);
					showInstructions();
				}
			}
		}

	}

	// toOrFrom: 1 for the start location, 0 for the end location
	private void searchLocation(String locationName, int toOrFrom) {
		// Presence is checked for the stored startLocationName or endLocationName, not for
		// locationName. With the start present, the chain continues with the to field's text and
		// 0. With the end present, old results are cleared and the search runs. E.g. with "A"
		// already stored as start and "B" unknown, searchLocation("A", 1) calls
		// searchLocation("B", 0), which starts geocoding "B".
		if (!hasWaypoint(toOrFrom)) {
			if (LegTypeMapper.isCurrentLocation(locationName)) {
				if (toOrFrom == 1) {
					// Without a fix, the runnable waits for the tracker to connect; with one, it
					// runs at once.
					if (!locationTracker.isLocationAvailable()) {
						locationTracker.runWhenConnected(useCurrentLocationAsStart);
					} else {
						useCurrentLocationAsStart.run();
					}
				} else {
					if (!locationTracker.isLocationAvailable()) {
						locationTracker.runWhenConnected(useCurrentLocationAsEnd);
					} else {
						useCurrentLocationAsEnd.run();
					}
				}
			} else {
				// The toOrFrom extra tells the geocoding broadcast which field's suggestion list
				// to show; the receiver defaults to 1 when the extra is missing.
				Intent intent = new Intent(getActivity(), GeocodingService.class);
				intent.putExtra("com.selvimex.core.android.SearchToOrFrom", toOrFrom);
				GeocodingService.startGeocoding(intent, getActivity(), locationName, 5, 1);
			}
		} else {
			if (toOrFrom == 1) {
				searchLocation(toEditText.getText().toString(), 0);
			} else {
				clearResults();
				startRouteSearch();
			}
		}
	}

	private boolean hasBothWaypoints() {
		return hasWaypoint(1) && hasWaypoint(0);
	}

	/**
	 * A null name finds nothing unless a waypoint was stored under null, which HashMap allows.
	 */
	private boolean hasWaypoint(int toOrFrom) {
		boolean hasWaypoint;
		if (toOrFrom == 1) {
			hasWaypoint = waypoints.get(startLocationName) != null;
		} else {
			hasWaypoint = waypoints.get(endLocationName) != null;
		}
		return hasWaypoint;
	}

	/**
	 * Only state 1 shows suggestions; other states are ignored.
	 */
	private void onSuggestionRequested(int searchState, int which) {
		if (searchState == 1) {
			showSuggestionList(which);
		}
	}

	/**
	 * The instructions are hidden at once, and the list appears when the geocoding connection runs
	 * the queued runnable.
	 */
	private void showSuggestionList(int which) {
		hideInstructions();
		if (which == 1) {
			geocodingConnector.addCallback(showFromSuggestions);

		} else {
			geocodingConnector.addCallback(showToSuggestions);

		}
	}

	/**
	 * Registered on the activity rather than through LocalBroadcastManager. It must pair with
	 * unregisterSearchReceiver, because unregistering a receiver that is not registered throws.
	 */
	public void registerSearchReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON");
		filter.addAction("com.selvimex.core.android.search.GEOCODING_SEARCH");
		filter.addAction("com.selvimex.core.android.search.ROUTE_SEARCH");
		filter.addAction("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH");
		filter.addAction("com.selvimex.core.android.search.hafas.HAFAS_SEARCH");
		filter.setPriority(1);
		getActivity().registerReceiver(routeBroadcastReceiver, filter);
	}

	public void unregisterSearchReceiver() {
		getActivity().unregisterReceiver(routeBroadcastReceiver);
	}

	@Override
	protected void hideKeyboard() {
		hideSoftInput(fromEditText.getWindowToken());
		hideSoftInput(toEditText.getWindowToken());
	}

	/**
	 * RouteSearchController receives the same action. Here only the field texts are refreshed,
	 * from the labels carried by the intent.
	 */
	private void onRouteSearchBroadcast(Intent intent) {
		int searchState = SearchStateExtras.getSearchState(intent);
		DebugLog.logInfo("CORE_ROUTE_SEARCH_FRAGMENT", hashCode() + ": received bradcast RouteSearchService.BROADCAST_ACTION with state: " + searchState);
		if (searchState == 1) {
			fillLocationsFromIntent(intent);
		}
	}

	private void onReverseGeocodeBroadcast(Intent intent) {
		// getRemaining() == 0 means no countdown is running, so a second result while one is
		// pending is ignored. The count of 3 equals the three places delayedTaskRunner is handed
		// to.
		if (SearchStateExtras.getSearchState(intent) == 1 && delayedTaskRunner.getRemaining() == 0) {
			// share once the settings, the reverse geocoding and the route search are all available
			settingsProvider.runWhenDocumentAvailable(delayedTaskRunner);
			reverseGeocodingConnector.addCallback(delayedTaskRunner);
			routeSearchConnector.addCallback(delayedTaskRunner);
			delayedTaskRunner.setup(shareRouteRunnable, 3);
		}
	}

	/**
	 * A current-location label leaves the field empty and tagged instead of showing the label.
	 */
	private void fillLocationsFromIntent(Intent intent) {
		String startLocationFromIntent = LocationModelGUIWrapper.readStartLocationFromIntent(intent);
		String endLocationFromIntent = LocationModelGUIWrapper.readEndLocationFromIntent(intent);

		setTextOrCurrent(fromEditText, startLocationFromIntent);
		setTextOrCurrent(toEditText, endLocationFromIntent);
	}

	private void showResults(GetAPISearchResultWrapper searchResults){
		routeSummaryView.showRouteSummary(searchResults);
	}

	/**
	 * Despite its name, this colours toLayout, while setToBackground colours fromLayout. With this
	 * pairing, the focus listener gives the focused field's layout the translucent white and the
	 * other one light grey.
	 */
	private void setFromBackground(int backgroundResourceId) {
		toLayout.setBackgroundResource(backgroundResourceId);
	}

	private void setToBackground(int backgroundResourceId) {
		fromLayout.setBackgroundResource(backgroundResourceId);
	}

	/**
	 * topMargin is the edit text height in pixels minus half the button height, halved with
	 * integer division; e.g. 48 px and a 24 px drawable with 8 px top and bottom padding give 48 -
	 * 20 = 28. The layout params are changed in place on the freshly inflated view.
	 */
	private void alignSwitchButton(View view) {
		Drawable switchDrawable = getActivity().getResources().getDrawable(R.drawable.route_switch);
		int switchHeight = switchDrawable.getIntrinsicHeight() + switchButton.getPaddingTop() + switchButton.getPaddingBottom();
		float heightInDips = getResources().getDimension(R.dimen.edit_text_height);
		int topMargin = (int) ((heightInDips - switchHeight / 2));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ImageButton) view.findViewById(R.id.route_switch_button)).getLayoutParams();
		params.topMargin = topMargin;
	}

	/**
	 * Both groups slide at the same time, in opposite directions, and isSwapped picks which one
	 * goes which way from the current child order. Only the end of bottomUpAnimation swaps the
	 * texts, posted to the handler so it runs after the animation callback returns.
	 */
	private void animateSwap() {

		Animation topDownAnimation = AbstractRouteSearchFragment.createTranslateAnimation(0, 0, 0, 1, Animation.RELATIVE_TO_SELF);
		Animation bottomUpAnimation = AbstractRouteSearchFragment.createTranslateAnimation(0, 0, 0, -1, Animation.RELATIVE_TO_SELF);

		bottomUpAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						swapLocations();
					}
				});

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		if (isSwapped()) {
			fromSearchGroup.startAnimation(topDownAnimation);
			toSearchGroup.startAnimation(bottomUpAnimation);
		} else {
			fromSearchGroup.startAnimation(bottomUpAnimation);
			toSearchGroup.startAnimation(topDownAnimation);
		}
	}

	/**
	 * The current-location tag belongs to the field, not to its text, so after the texts swap the
	 * tag moves to the other field and that field is emptied. E.g. from tagged and empty, to "B":
	 * from becomes "B" untagged, and to becomes empty and tagged.
	 */
	private void swapLocations() {

		String fromLocation = fromEditText.getText().toString();
		String toLocation = toEditText.getText().toString();
		fromEditText.setText(toLocation);
		toEditText.setText(fromLocation);

		if (isCurrentLocation(fromEditText)) {
			clearLocationTag(fromEditText);
			markCurrentLocation(toEditText);
			toEditText.setText("");
		} else if (isCurrentLocation(toEditText)) {
			clearLocationTag(toEditText);
			markCurrentLocation(fromEditText);
			fromEditText.setText("");
		}
		scheduleSearch();
	}

	private boolean isSwapped(){
		return accordeonViewGroup.indexOfChild(fromSearchGroup) == 0;
	}

	/**
	 * Attaches the options view when it is absent and removes it otherwise. Removal first unchecks
	 * the summary toggle. It then slides out over 500 ms, hides the content as the slide starts
	 * and removes the view in a runnable posted after the slide ends.
	 */
	void toggleAdvancedOptions() {

		if (advancedOptionsContainer.findViewById(R.id.android_advanced_options) == null) {

			advancedOptionsView.detachViewFromParent();
			advancedOptionsContainer.addView(advancedOptionsView.getView());
			advancedOptionsView.showContent();

		} else {

			routeSummaryView.setAdvancedOptionsChecked(false);

			Animation slideOutAnimation = AnimationFactory.createSlideOutAnimation();
			slideOutAnimation.setDuration(500L);

			slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					advancedOptionsView.hideContent();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							advancedOptionsContainer.removeView(advancedOptionsView.getView());
						}
					});
				}
			});
			advancedOptionsContainer.startAnimation(slideOutAnimation);
		}

	}

	/**
	 * Clears focus and shows the instructions before either kind of search.
	 */
	private void startRouteSearch() {
		hideKeyboard();
		accordeonViewGroup.clearFocus();
		showInstructions();
		// Car mode uses the route search and the advanced options. The other mode uses the trip
		// search with the selected date.
		if (routeModeToggle.isCarSelected()) {
			searchWithRouteOptions();
		} else {
			searchPrivateRoute();
		}
	}

	private void searchWithRouteOptions() {
		// hasStartLocationName tests currentLocationName, so when a via name is set its waypoint
		// and name are sent along; otherwise the search has no via. The four option flags are
		// passed in this order.
		if (hasStartLocationName()) {
			routeSearchController.startRouteSearch(waypoints.get(startLocationName), waypoints.get(currentLocationName), waypoints
					.get(endLocationName), startLocationName, currentLocationName, endLocationName, advancedOptionsView.isMainRoadAvoided(), advancedOptionsView.isFerriesAvoided(), advancedOptionsView.isTollwayAvoided(),
					advancedOptionsView.isShortestPathSelected());
		} else {
			routeSearchController.startRouteSearchWithoutVia(waypoints.get(startLocationName),waypoints
					.get(endLocationName), startLocationName, endLocationName, advancedOptionsView.isMainRoadAvoided(), advancedOptionsView.isFerriesAvoided(), advancedOptionsView.isTollwayAvoided(),
					advancedOptionsView.isShortestPathSelected());
		}
	}

	/**
	 * Runs the trip search with the stored waypoints and names, the toggle's time setting and the
	 * options controller's route options.
	 */
	void searchPrivateRoute() {
		tripSearch.search(getStartWaypoint(), getEndWaypoint(), startLocationName, endLocationName, routeModeToggle.getTimeSetting(), advancedOptionsController.buildRouteOptions());

	}

	@Override
	public void onSearchCleared() {
		showTripResults();
		topMenuBar.showAlternativesCount(tripSearch.getTripAdapter().getCount());
	}

	/**
	 * Called by RouteSearchController once a car route result is cached. The list switches to its
	 * turn list adapter, and the summary shows duration and distance.
	 */
	void showSearchResults(GetAPISearchResultWrapper searchResults) {
		showFromResults();
		showResults(searchResults);
	}

	/**
	 * Checks the start and end input; shows a toast when one of them is missing.
	 */
	private boolean validateInput(String startLocation, String endLocation) {
		// With a location fix, the only refused case is both fields on current location, and no
		// toast is shown. Without a fix, neither field may be blank or current location, because
		// there is no position to use for it.
		if (locationTracker.isLocationAvailable()) {
			if ((isCurrentLocation(fromEditText) && isCurrentLocation(toEditText))) {
				return false;
			}
		} else {
			if (StringUtils.isBlank(startLocation) || LegTypeMapper.isCurrentLocation(startLocation)) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.enter_from_destination), Toast.LENGTH_SHORT).show();
				return false;
			}
			if (StringUtils.isBlank(endLocation) || LegTypeMapper.isCurrentLocation(endLocation)) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.enter_to_destination), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	private boolean hasRouteChanged(String startLocation, String endLocation) {
		// Car mode compares against the stored names. Trip mode asks the trip search whether
		// the query is the same.
		if (routeModeToggle.isCarSelected()) {
			return hasWaypointChanged(startLocation, endLocation);
		} else {

			return !tripSearch.isSameSearch(startLocation, endLocation);

		}
	}

	/**
	 * True when either name differs from its stored value; e.g. an unchanged start with end "B"
	 * against a stored "C" gives true.
	 */
	private boolean hasWaypointChanged(String startLocation, String endLocation) {
		boolean wasChanged = !StringUtils.isEqual(startLocation, startLocationName);
		return (wasChanged) ? true : !StringUtils.isEqual(endLocation, endLocationName);
	}

	/**
	 * Empties the list and the summary texts before a new search.
	 */
	private void clearResults() {
		setListAdapter(null);
		routeSummaryView.setupBackButton();
		topMenuBar.setupBackButton();
		getListView().postInvalidate();
	}

	/**
	 * Used for both fields; the parameter name does not limit it to the start.
	 */
	private static void setTextOrCurrent(TextView textView, String startLocationFromIntent) {
		if (LegTypeMapper.isCurrentLocation(startLocationFromIntent)) {
			markCurrentLocation(textView);
			textView.setText("");
		} else {
			textView.setText(startLocationFromIntent);
		}
	}

	private static void markCurrentLocation(TextView textView) {
		textView.setTag("Current_Location");
	}

	private static void updateLocationTag(TextView textView) {
		String locationText = textView.getText().toString();
		if (StringUtils.isBlank(locationText)) {
			markCurrentLocation(textView);
		} else {
			clearLocationTag(textView);
		}
	}

	/**
	 * An untagged field is never current location, whatever its text.
	 */
	private static boolean isCurrentLocation(EditText fromEditText) {
		String fromLocationTag = (String) fromEditText.getTag();
		return (fromLocationTag == null) ? false : LegTypeMapper.isCurrentLocation(fromLocationTag);
	}

	private static void clearLocationTag(View fromEditText) {
		fromEditText.setTag(null);
	}

	@Override
	protected ViewGroup getSuggestionContainer() {
		return accordeonViewGroup;
	}

	/**
	 * Tests the via name, currentLocationName, not startLocationName.
	 */
	private boolean hasStartLocationName() {
		return !StringUtils.isBlank(currentLocationName);
	}

	/**
	 * Only the name is cleared; the waypoint stored under it stays in the map.
	 */
	private void clearCurrentLocation() {
		currentLocationName = null;
		advancedOptionsView.clearViaLocation();
	}

	/**
	 * Reached when the car route is selected: runs the car search at once and shows the summary
	 * panel.
	 */
	void onPublicRouteChanged() {
		searchWithRouteOptions();
		attachResultsView();
	}

	/**
	 * Reached when public transport is selected: schedules a search and shows the top menu bar
	 * panel.
	 */
	void onPrivateRouteChanged() {
		scheduleSearch();
		attachLocationView();
	}

	/**
	 * Re-runs the trip search, which takes its time from routeModeToggle.
	 */
	void onDateChanged(Date date) {
		searchPrivateRoute();
	}

	private final View.OnClickListener advancedOptionsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleAdvancedOptions();
		}
	};

	private final AdapterView.OnItemClickListener fromItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Stores the chosen waypoint under its display text, which also becomes
			// startLocationName and the field text. The end is then resolved from the to field's
			// text.
			Location selectedLocation = (Location) fromListView.getAdapter().getItem(position);
			startLocationName = new LocationModelGUIWrapper(selectedLocation).getLocationInfoAsString();
			waypoints.put(startLocationName, selectedLocation.getWaypoint());
			fromEditText.setText(startLocationName);

			slideOut(fromListView);

			// Moves toLabel back from the offset applied in showFromSuggestions.
			Animation toLabelAnimation = AbstractRouteSearchFragment.createTranslateAnimation(0, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.route_suggestion_list_height), 0, 0);
			toLabel.startAnimation(toLabelAnimation);

			String endLocationName = toEditText.getText().toString();
			searchLocation(endLocationName, 0);
		}

	};

	private final AdapterView.OnItemClickListener toItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Location selectedLocation = (Location) toListView.getAdapter().getItem(position);
			endLocationName = new LocationModelGUIWrapper(selectedLocation).getLocationInfoAsString();
			waypoints.put(endLocationName, selectedLocation.getWaypoint());

			slideOut(toListView);

			toEditText.setText(endLocationName);
			// In the searchLocation chain the start is resolved before the end, so the search
			// starts directly.
			startRouteSearch();
		}

	};

	private final Runnable showFromSuggestions = new Runnable() {
		@Override
		public void run() {
			// An empty result sets startLocationName to "Current_Location" and shows a not-found
			// toast with the field's text. The chain then stops until the user searches again.
			if (!getSuggestions().isEmpty()) {
				fromListView.setAdapter(new LocationAdapter(getActivity(), R.layout.route_suggestion_list_item, getSuggestions()));
				fromListView.setOnItemClickListener(fromItemClickListener);
				slideIn(fromListView);

				Animation toLabelAnimation = AbstractRouteSearchFragment.createTranslateAnimation(0, 0, 0, getActivity().getResources().getDimensionPixelOffset(R.dimen.route_suggestion_list_height), 0);
				// setFillAfter keeps toLabel at the offset, leaving room for the list until a from
				// selection moves it back.
				toLabelAnimation.setFillAfter(true);
				toLabel.startAnimation(toLabelAnimation);
			} else {
				startLocationName = "Current_Location";
				Toast.makeText(getActivity(), String.format(getString(R.string.error_message_route_destination_not_found), getFieldText(fromEditText)),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private final Runnable showToSuggestions = new Runnable() {
		@Override
		public void run() {
			if (!getSuggestions().isEmpty()) {
				toListView.setAdapter(new LocationAdapter(getActivity(), R.layout.route_suggestion_list_item, getSuggestions()));
				toListView.setOnItemClickListener(toItemClickListener);
				slideIn(toListView);
			} else {
				// As for the start, an empty result sets endLocationName to "Current_Location" and
				// the chain stops.
				endLocationName = "Current_Location";
				Toast.makeText(getActivity(), String.format(getString(R.string.error_message_route_destination_not_found), getFieldText(toEditText)),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Runs once the settings document is available. If public transport is enabled, the mode
	 * toggle is attached; otherwise car mode is forced. The mode listener is set afterwards, and
	 * the current-location hints wait for the tracker to connect.
	 */
	private final Runnable routeModeRunnable = new Runnable() {
		@Override
		public void run() {
			if (settingsProvider.getSettings().getAppSettings().isEnablePublicTransportationRoute()) {
				attachPublicTransportView();
			} else {
				routeModeToggle.selectCarRoute();
			}
			routeModeToggle.setSelectionListener(publicTransportCallback);
			locationTracker.runWhenConnected(clearCurrentLocationHints);
		}

	};

	/**
	 * Car selection runs onPublicRouteChanged, which does the car search, and public selection
	 * runs onPrivateRouteChanged.
	 */
	private final RouteModeToggleFragment.RouteSelectionListener publicTransportCallback = new RouteModeToggleFragment.RouteSelectionListener() {

		@Override
		public void onTimeChanged(Date receiveTime) {
			onDateChanged(receiveTime);
		}

		@Override
		public void onCarRouteSelected() {
			onPublicRouteChanged();
		}

		@Override
		public void onPublicRouteSelected() {
			onPrivateRouteChanged();
		}
	};

	private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus hides the instructions and the mode toggle; see setFromBackground for the
			// colours.
			if (hasFocus) {
				hideInstructions();
				if (v.getId() == R.id.route_search_from_edit_text) {
					setToBackground(R.color.ux14_white_transluscent);
					setFromBackground(R.color.ux14_light_grey);
				} else if (v.getId() == R.id.route_search_to_edit_text) {
					setFromBackground(R.color.ux14_white_transluscent);
					setToBackground(R.color.ux14_light_grey);
				}
			}
		}
	};

	private final View.OnClickListener switchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			animateSwap();
		}
	};

	/**
	 * Stores the device position as the start under startLocationName and re-enters
	 * searchLocation, which now finds the start and moves on to the end. Without a fix it only
	 * logs, and the chain stops.
	 */
	private final Runnable useCurrentLocationAsStart = new Runnable() {

		@Override
		public void run() {
			if (locationTracker.isLocationAvailable()) {
				setStartLocation(locationTracker.getLocation().getLongitude(), locationTracker.getLocation().getLatitude(), startLocationName);
				searchLocation(startLocationName, 1);
			} else {
				DebugLog.logWarning("CORE_ROUTE_SEARCH_FRAGMENT", "route search startet from/to current location with no location available");
			}
		}

	};

	/**
	 * Same as for the start but with endLocationName; the re-entry finds both waypoints and starts
	 * the search.
	 */
	private final Runnable useCurrentLocationAsEnd = new Runnable() {

		@Override
		public void run() {
			if (locationTracker.isLocationAvailable()) {
				setEndLocation(locationTracker.getLocation().getLongitude(), locationTracker.getLocation().getLatitude(), endLocationName);
				searchLocation(endLocationName, 0);
			} else {
				DebugLog.logWarning("CORE_ROUTE_SEARCH_FRAGMENT", "route search startet from/to current location with no location available");
			}
		}

	};

	private final Runnable reverseGeocodeCurrentLocation = new Runnable() {
		@Override
		public void run() {
			ReverseGeocodingService.startReverseGeocode(getActivity(), locationTracker.getLocation(), 200);
		}
	};

	/**
	 * With a fix, an empty from field gets the current-location tag, both fields get the
	 * my-position hint, and a search runs unless both waypoints already exist. Without a fix, the
	 * from hint is cleared.
	 */
	private final Runnable clearCurrentLocationHints = new Runnable() {
		@Override
		public void run() {
			if (locationTracker.isLocationAvailable()) {
				updateLocationTag(fromEditText);
				fromEditText.setHint(R.string.route_my_position);
				toEditText.setHint(R.string.route_my_position);
				if (!hasBothWaypoints()) {
					performSearch();
				}
			} else {
				fromEditText.setHint("");
			}
		}
	};

	/**
	 * Rows open a POI detail only in car mode (the turn list), in the container passed to newInstance.
	 */
	private final AdapterView.OnItemClickListener fromResultClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if (routeModeToggle.isCarSelected()) {
                RoutePoiFragment.newInstance(
                        (BaseFragmentActivity) RouteSearchFragment.this.getActivity(),
                        RouteSearchFragment.this.getPoiDetailContainer(), position);

			}

		}
	};

	private int getPoiDetailContainer() {
		return getArguments().getInt("com.selvimex.core.android.routesearch.RouteSearchFragment.POI_DETAIL_CONTAINER");
	}

	private final RouteSummaryView.AdvancedOptionsListener advancedOptionsCallback = new RouteSummaryView.AdvancedOptionsListener() {
		@Override
		public void onAdvancedOptionsChanged(boolean shouldSearch) {

			// shouldSearch is the summary toggle's checked state. The keyboard is hidden only when
			// the panel is being opened, and the panel toggles either way.
			if (shouldSearch) {
				hideKeyboard();
			}

			toggleAdvancedOptions();
		}
	};

	/**
	 * Handed to the countdown set up in onReverseGeocodeBroadcast, which waits for settings,
	 * reverse geocoding and route search. The first non-null reverse geocoded location stands in
	 * for a current-location start or end, and the unknown-address text is used when there is
	 * none. Instructions are numbered with two digits, e.g. "01 - ..." and "02 - ...", each
	 * followed by two breaks, and a web route link is appended before the HTML body is shared by
	 * email.
	 */
	private Runnable shareRouteRunnable = new Runnable() {

		@Override
		public void run() {

			String subject = String.format(getResources().getString(R.string.route_share_subject),
					getResources().getString(R.string.app_name));
			StringBuilder body = new StringBuilder();

			GeocodingResponse reverseResult = reverseGeocodingConnector.getService().getResponse();
			LocationModelGUIWrapper locationWrapper = null;
			if (reverseResult.getLocations() != null && reverseResult.getLocations().length > 0) {
				for (Location location : reverseResult.getLocations()) {
					if (location != null) {
						locationWrapper = new LocationModelGUIWrapper(location);
						break;
					}
				}
			}
			String currentPositionAddress = (locationWrapper != null) ? locationWrapper.getLocationInfoAsString() : getResources().getString(
					R.string.unknown_address);

			String startAddress = (LegTypeMapper.isCurrentLocation(startLocationName)) ? currentPositionAddress : startLocationName;
			String endAddress = (LegTypeMapper.isCurrentLocation(endLocationName)) ? currentPositionAddress : endLocationName;

			String fromTo = startAddress + " - " + endAddress;
			body.append(String.format(getResources().getString(R.string.route_share_start_and_end), fromTo));

			body.append("<br/><br/>");
			RouteInstructions.Feature[] concatinatedInstructionFeatures = routeSearchConnector.getService().getResponse()
					.getConcatinatedInstructionFeatures();
			int i = 1;
			for (RouteInstructions.Feature concatinatedInstructionFeature : concatinatedInstructionFeatures) {
				body.append(String.format("%02d", i)).append(" - ")
						.append(concatinatedInstructionFeature.getProperties().getInstruction()).append("<br/><br/>");
				i++;
			}

			body.append("<br/><br/>");
			String routeurl = new RouteUrlParser(settingsProvider.getSettings(),
					localeLanguage).buildRouteUrl(startAddress, endAddress, waypoints.get(startLocationName),
							waypoints.get(endLocationName));
			body.append(String.format(
							getResources().getString(R.string.route_open_in_web_browser),
							settingsProvider.getSettings().getAppSettings().getDetailWeblinkName(),
							routeurl));

			ShareUtils.shareHtmlByEmail(subject, body, settingsProvider.getSettings()
					.getAppSettings(), getActivity());

		}
	};

	private final BroadcastReceiver routeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.selvimex.core.android.search.MAIN_SEARCH_BUTTON")) {

			} else if (intent.getAction().equals("com.selvimex.core.android.search.GEOCODING_SEARCH")) {
				// The to-or-from extra defaults to 1, the from list.
				onSuggestionRequested(SearchStateExtras.getSearchState(intent),
						intent.getIntExtra("com.selvimex.core.android.SearchToOrFrom", 1));

			} else if (intent.getAction().equals("com.selvimex.core.android.search.ROUTE_SEARCH")) {
				onRouteSearchBroadcast(intent);
			} else if (intent.getAction().equals("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH")) {
				onReverseGeocodeBroadcast(intent);
			}

		}

	};

	public void showAdvancedOptions() {
		advancedOptionsController.show();


	}

	@Override
	public void onTripSelected(long tripMessageId) {
		sendZoomToTripBroadcast(tripMessageId);
	}

	/**
	 * Sent through LocalBroadcastManager, so only this app's receivers get it.
	 */
	public void sendZoomToTripBroadcast(long messageId) {
		Intent intent = new Intent();
		intent.setAction("com.selvimex.core.android.routesearch.PUBLIC_ROUTE_ZOOM_TO_TRIP_ON_MAP_BROADCAST_ACTION");
		intent.putExtra("com.selvimex.core.android.routesearch.public_route_detail_trip_id", messageId);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	private RouteWaypoint getStartWaypoint() {
		return waypoints.get(startLocationName);
	}

	private RouteWaypoint getEndWaypoint() {
		return waypoints.get(endLocationName);
	}

	/**
	 * The view is detached first because a view that already has a parent cannot be added again;
	 * addView would throw IllegalStateException.
	 */
	private void attachPublicTransportView() {
		ViewGroup publicPrivateContainer = (ViewGroup) getView().findViewById(R.id.public_private_toggle_container);
		routeModeToggle.detachViewFromParent();
		publicPrivateContainer.addView(routeModeToggle.getView());
	}

	/**
	 * Row clicks then open POI details through fromResultClickListener.
	 */
	private void showFromResults() {
		setListAdapter(routeSearchController.getAdapter());
		getListView().setOnItemClickListener(fromResultClickListener);
	}

	private void showTripResults() {
		setListAdapter(tripSearch.getTripAdapter());
	}

	private void hideInstructions() {
		routeModeToggle.getView().setVisibility(View.GONE);
		instructionViewGroup.setVisibility(View.GONE);
	}

	private void showInstructions() {
		routeModeToggle.getView().setVisibility(View.VISIBLE);
		instructionViewGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * isShown also requires every ancestor to be visible.
	 */
	private boolean isSuggestionListShown() {
		return fromListView.isShown() || toListView.isShown();
	}

	private void hideSuggestionLists() {
		fromListView.setVisibility(View.GONE);
		toListView.setVisibility(View.GONE);

	}

	private void attachResultsView() {
		routeSummaryView.detachViewFromParent();
		searchController.setContentView(routeSummaryView.getView());
	}

	private void attachLocationView() {
		topMenuBar.detachViewFromParent();
		searchController.setContentView(topMenuBar.getView());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Waypoints and instruction visibility are restored before the search panel is set up, and
		// onResume then starts the search if both waypoints came back.
		if (savedInstanceState != null) {
			DebugLog.logInfo("CORE_ROUTE_SEARCH_FRAGMENT", hashCode() + ": got savedInstanceState. initiating search from saved state.");
			restoreState(savedInstanceState);
		}
		searchController.dismiss();
		searchController.focusQuery();

		return searchController.getContentView();
	}

	@Override
	protected void onCreateContent(SearchQueryProvider searchQueryProvider, ViewGroup contentGroup, LayoutInflater inflater) {
		searchController.show();
		// The panel content follows the selected mode: the route summary in car mode, the top
		// menu bar otherwise.
		if(routeModeToggle.isCarSelected()) {
			attachResultsView();
		} else {
			attachLocationView();
		}
	}

	@Override
	protected void onCreateOverlay(SearchQueryProvider searchQueryProvider, ViewGroup contentGroup, LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.route_search_layout, contentGroup, false);
		fromLayout = view.findViewById(R.id.route_from_layout);
		toLayout = view.findViewById(R.id.route_to_layout);
		fromEditText = (EditText) view.findViewById(R.id.route_search_from_edit_text);
		toEditText = (EditText) view.findViewById(R.id.route_search_to_edit_text);
		// Puts an end name that was set before the view existed, e.g. by showRoute, into the to
		// field.
		restoreEndText();

		fromListView = (ListView) view.findViewById(R.id.from_list_view);
		toListView = (ListView) view.findViewById(R.id.to_list_view);

		switchButton = (ImageButton) view.findViewById(R.id.route_switch_button);
		// Runs on the freshly inflated view, so the changed top margin applies in the first layout
		// pass.
		alignSwitchButton(view);
		switchButton.setOnClickListener(switchClickListener);

		accordeonViewGroup = (ViewGroup) view.findViewById(R.id.route_search_accordeon_view_group);

		fromSearchGroup = view.findViewById(R.id.from_location_search_group);
		toSearchGroup = view.findViewById(R.id.to_location_search_group);
		instructionViewGroup =  (ViewGroup) view.findViewById(R.id.route_instruction_view_group);
		advancedOptionsContainer = (ViewGroup) view.findViewById(R.id.advanced_route_options_container);


		toLabel = (TextView) view.findViewById(R.id.route_to_label);

		// Cancelled in onPause if the settings are still not available by then.
		settingsProvider.runWhenDocumentAvailable(routeModeRunnable);
		searchController.removeContentView(view);

	}
}
