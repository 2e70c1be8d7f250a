/*
 * Shows one search record inside the activity's shared search panel, with a drawer handle, phone
 * number rows, map tools and a contact options dialog. Subclasses supply the layout, contact,
 * location and search-session data through abstract methods. They call onLocationReceived once a
 * location is known, which enables view-on-map, queues the navigation task until the settings
 * document is available and starts a Street View lookup. The search id decides whether view-on-map
 * broadcasts the waypoint at once or first runs a phone-number search, whose result comes back
 * through a receiver registered in onResume and unregistered in onPause.
 */
package com.selvimex.core.android.detail.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.controller.SearchBroadcastController;
import com.selvimex.core.android.detail.fragment.actions.DetailActions;
import com.selvimex.core.android.detail.fragment.customlink.CustomLinkViews;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.layers.ActionBarTitle;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.map.streetview.StreetViewLookup;
import com.selvimex.core.android.routesearch.NearbyStationsFragment;
import com.selvimex.core.android.routesearch.RouteSearchFragment;
import com.selvimex.core.android.search.controller.SearchPanelView;
import com.selvimex.core.android.search.service.HafasLocationSearchService;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.generic.model.detail.PhoneNumber;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CompanyLogData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchLogData;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.NavigationLauncher;
import com.selvimex.core.android.util.PhoneUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.helpers.errors.ParseException;
import com.selvimex.core.android.util.log.DebugLog;
import com.google.i18n.phonenumbers.NumberParseException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements StreetViewListener so that streetViewLookup can deliver its result to
 * onStreetViewResult.
 */
public abstract class BaseDetailFragment extends SearchBroadcastController
        implements StreetViewLookup.StreetViewListener {

    private static final String LOG_TAG = "CORE_DETAIL_FRAGMENT_BASE";

    /**
     * Keys for arguments and saved state. The record id, search word, geo area and container ids
     * are read only from getArguments(), while the search db id is read from saved state first and
     * from the arguments otherwise.
     */
    protected static final String COMPANY_DETAIL_BUNDLE_RECORD_ID = "com.selvimex.core.android.detail.fragment.company_detail_record_id";
    protected static final String COMPANY_DETAIL_BUNDLE_SEARCH_WORD = "com.selvimex.core.android.detail.fragment.company_detail_search_word";
    protected static final String COMPANY_DETAIL_BUNDLE_SEARCH_DB_ID = "com.selvimex.core.android.detail.fragment.company_detail_search_db_id";
    protected static final String GEO_AREA_KEY = "com.selvimex.core.android.detail.fragment.DetailFragmentBase.GEO_AREA_KEY";
    protected static final String EXTRA_POI_DETAIL_FRAGMENT_CONTAINER_ID_KEY = "com.selvimex.core.android.detail.fragment.DetailFragmentBase.POIDetailFragmentContainerIdKey";
    protected static final String EXTRA_FRAGMENT_CONTAINER_ID_KEY = "com.selvimex.core.android.detail.fragment.DetailFragmentBase.FRAGMENT_CONTAINER_ID_KEY";

    /**
     * Action of the local broadcast sent from onPause through broadcastPaused.
     */
    protected static final String DETAIL_FRAGMENT_PAUSED_LOCAL_BROADCAST = "com.selvimex.core.android.detail.fragment.DetailFragment.DetailFragmentPaused";

    /**
     * Id of the stored search result behind this detail. A value of 0 makes onMapViewRequested
     * search by phone first; a successful search replaces it with the result id, and
     * onSaveInstanceState keeps it.
     */
    protected long searchId;

    /**
     * Gives access to the settings; tasks that read settings go through runWhenDocumentAvailable
     * instead of reading them directly.
     */
    protected EmmaConnection emmaTracker;
    /**
     * Runs from the options button so the dialog is built only once the settings it hands to
     * ContactOptionsDialog are available; onPause cancels it.
     */
    private Runnable optionsDialogTask = new Runnable() {
            @Override
            public void run() {
                showOptionsDialog();
            }
        };

    /**
     * Queued by onLocationReceived to enable each location-based action whose setting is on;
     * onPause cancels it so it cannot touch the view after pausing.
     */
    private Runnable navigationTask = new Runnable() {
            @Override
            public void run() {
                // Public transport stations need both the setting and a valid stored location,
                // while the other two actions check their location themselves.
                if (emmaTracker.getSettings().getAppSettings().isEnablePublicTransportationRoute() && LocationUtils
                        .isValidLocation(location)) {
                    showPublicStations(location);
                }
                if (emmaTracker.getSettings().getTurnByTurnNavigationSettings().isEnabled()) {
                    setupTurnByTurnNavigation(emmaTracker.getSettings().getTurnByTurnNavigationSettings()
                            .getnDriveNavigationIntentAction());
                }
                if (emmaTracker.getSettings().getAppSettings().getRouteSettings().getSelvimexRouteSettings()
                        .isEnableSelvimexRoute()) {
                    setupRouteSearch();
                }
            }
        };

    /**
     * Kept from onCreateView so that phone rows and the station link can be inflated later,
     * outside that method.
     */
    protected LayoutInflater inflater;

    /**
     * Filled by subclasses before they call showPhoneNumbers; null or empty shows no rows.
     */
    protected List<PhoneNumber> phoneNumbers;
    /**
     * Passed to PhoneUtils.formatNumber for each number shown.
     */
    protected boolean formatPhoneNumbers = true;

    private StreetViewLookup streetViewLookup;
    /**
     * Last location given to onLocationReceived, used for navigation, stations, Street View
     * details and the waypoint broadcast; null until that call.
     */
    private Location location;

    protected CoreSearchQueryHelper queryHelper;
    protected LocationServiceClient locationHelper;
    /**
     * True from the moment searchByPhone starts a search until its successful result arrives or
     * onPause clears it.
     */
    private boolean awaitingSearchResult;
    protected DetailActions detailActions;

    /**
     * Panel owned by the activity and obtained through SearchQueryProvider; this fragment reuses
     * it instead of inflating its own root.
     */
    protected SearchPanelView detailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        queryHelper = CoreSearchQueryHelper.getQueryHelper(getActivity());
        // Saved state takes precedence over the arguments, so a search id replaced after a phone
        // search survives recreation.
        if (savedInstanceState != null) {
            searchId = getSearchIdFromBundle(savedInstanceState);
        } else {
            searchId = getSearchIdFromBundle(getArguments());
        }
        streetViewLookup = new StreetViewLookup(getActivity());
        addController(streetViewLookup);

        createDetailActions();

        super.onCreate(savedInstanceState);

        locationHelper = new LocationServiceClient(getActivity());

        emmaTracker = new EmmaConnection(getActivity());
    }

    /**
     * Creates the default DetailActions only when none is set yet, so a subclass can supply its
     * own before this runs; the new instance is registered as a controller.
     */
    protected void createDetailActions() {
        if (detailActions == null) {
            detailActions = new DetailActions(getActivity(), null, null, null);
            addController(detailActions);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.inflater = inflater;

        // The activity must implement SearchQueryProvider. The panel is dismissed, cleared and
        // hidden before setupDrawerHandle shows it again with this detail's content.
        detailView = ((SearchQueryProvider) getActivity()).getSearchQueryHandler();
        detailView.dismiss();
        detailView.clearQuery();
        detailView.setVisible(false);

        setupDrawerHandle(inflater);
        addContentView(inflater);

        // The panel's content view becomes this fragment's view, so every later
        // getView().findViewById searches the panel content.
        return detailView.getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver registered here is removed in onPause; the resume broadcast carries the
        // current search id.
        registerSearchReceiver();
        sendBroadcastAction("com.selvimex.core.android.controller.DetailFragmentResumed", searchId, false, null);
        // Map blur follows whether the panel is visible at this moment.
        sendBlurMapBroadcast(detailView.isVisible());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the possibly updated search id so that onCreate restores it instead of the
        // argument value.
        outState.putLong(COMPANY_DETAIL_BUNDLE_SEARCH_DB_ID, searchId);
    }

    private void registerSearchReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE");
        filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
        filter.addAction("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION");

        // Priority 1 places this receiver ahead of lower-priority ones for ordered broadcasts,
        // which lets it call abortBroadcast on the phone-search result.
        filter.setPriority(1);
        // The RECEIVER_NOT_EXPORTED flag exists from API level 33 (TIRAMISU) and keeps broadcasts
        // from other apps away from this receiver; older versions use the plain registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(searchResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(searchResultReceiver, filter);
        }
    }

    private void unregisterSearchReceiver() {
        getActivity().unregisterReceiver(searchResultReceiver);
    }

    private BroadcastReceiver searchResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose search state equals 1 are acted on.
            int searchState = SearchStateExtras.getSearchState(intent);
            // A successful persisted-search result counts only while a phone search started by
            // searchByPhone is pending; its id then becomes searchId and the location is selected.
            if (awaitingSearchResult && searchState == 1
                    && "com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction"
                    .equals(intent.getAction())
                    && SearchStateExtras.isSuccess(intent)) {
                // Stops the ordered broadcast from reaching further receivers once this fragment
                // has consumed the result.
                abortBroadcast();
                searchId = SearchParameters.getSearchResultId(intent);
                awaitingSearchResult = false;
                notifyLocationSelected();
            } else if (searchState == 1
                    && "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION"
                    .equals(intent.getAction())) {
                // When the result id extra is missing it defaults to -66, which the check below
                // handles the same way as an error.
                long nearbySearchId = intent.getLongExtra("com.selvimex.core.android.search.service.SearchResultId",
                        -66L);
                if (!SearchStateExtras.hasAnyError(intent) && !SearchStateExtras.hasNoHitsError(intent)
                        && nearbySearchId != -66L) {
                    // Opens the nearby stations list for the stored location under the current
                    // session label.
                    NearbyStationsFragment.newInstance((BaseFragmentActivity) getActivity(), getId(), location,
                            nearbySearchId, getSearchSession().getLabel());
                } else {
                    Toast.makeText(getActivity(), R.string.pubtrans_no_nearby_station,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Shows the panel and sets as its content a handle whose back label calls the activity's
     * onBackPressed; onCreateView runs this before addContentView.
     */
    protected void setupDrawerHandle(LayoutInflater inflater) {
        detailView.show();
        View drawerHandle = inflater.inflate(R.layout.detail_view_sliding_drawer_handle_layout, null);
        TextView closeHandle = (TextView) drawerHandle.findViewById(R.id.detail_view_back);
        closeHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        detailView.setContentView(drawerHandle);
    }

    protected void addContentView(LayoutInflater inflater) {
        View detailLayout = inflater.inflate(getLayoutId(), null);
        detailView.removeContentView(detailLayout);
    }

    protected abstract int getLayoutId();

    /**
     * Action of the local broadcast that broadcastWaypoint sends when the location is selected.
     */
    protected abstract String getSearchAction();

    /**
     * Query text used in the station description and passed to the route search.
     */
    protected abstract String getStationSearchQuery();

    protected abstract boolean isLoggingEnabled();

    protected abstract String getStreetViewName();

    /**
     * Called by notifyLocationSelected just before the waypoint is broadcast.
     */
    protected abstract void clearDetailState();

    /**
     * Supplies the label used for nearby stations, Street View details and the waypoint broadcast.
     */
    protected abstract ActionBarTitle getSearchSession();

    /**
     * Builds the callback for the per-number dialog: SMS goes straight to PhoneUtils, while a call
     * first runs the logging branch when logging is enabled.
     */
    private PhoneNumberOptionsDialogFragment.OptionsListener createDialogCallback(final String phoneNumber) {
        return new PhoneNumberOptionsDialogFragment.OptionsListener() {

            @Override
            public void onSms() {
                PhoneUtils.sendSms(getActivity(), phoneNumber);
            }

            @Override
            public void onCall() {
                logCall();
                PhoneUtils.callNumber(getActivity(), phoneNumber);
            }

            private void logCall() {
                if (isLoggingEnabled()) {
                    getSearchLogData();
                    getCompanyLogData();
                }
            }

            // A failed read is logged and reported as null rather than thrown to the caller.
            private CoreSearchLogData getSearchLogData() {
                try {
                    return queryHelper.getCoreSearchLogDataFromSearchId(searchId);
                } catch (SQLException e) {
                    DebugLog.logError(LOG_TAG, "Failed to get Log data for search");
                    e.printStackTrace();
                }
                return null;
            }

            private CompanyLogData getCompanyLogData() {
                try {
                    return queryHelper.getCompanyLogData(searchId, getRecordId());
                } catch (SQLException e) {
                    DebugLog.logError(LOG_TAG, "Failed to get Log data for company");
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    protected abstract Contact getContact();

    /**
     * Enables the navigation button only when a valid stored location exists; otherwise the button
     * is left as the layout defines it.
     */
    private void setupTurnByTurnNavigation(final String navigationIntentAction) {
        if (LocationUtils.isValidLocation(location)) {
            TextView startNavigation = (TextView) getView().findViewById(R.id.turnByTurnNavigation);
            startNavigation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNavigation(navigationIntentAction);
                }
            });
            startNavigation.setEnabled(true);
        }
    }

    /**
     * Logs the navigation, then launches the external navigation for the given intent action at
     * the stored coordinates.
     */
    private void startNavigation(String navigationIntentAction) {
        detailActions.logNavigation();
        NavigationLauncher.launchNavigation(getActivity(), navigationIntentAction, location.getLatitude(), location
                .getLongitude());
    }

    /**
     * Hands the record id and the Street View details to StreetViewActivity.
     */
    private void openStreetView(StreetViewDetails sviewDetails) {
        Intent launchStreetView = new Intent(getActivity(), StreetViewActivity.class);
        SearchParameters.setSelvimexId(launchStreetView, getRecordId());
        launchStreetView.putExtra(
                "com.selvimex.core.android.searchapi.generic.model.StreetViewLocation.STREET_VIEW_LOCATION_INTENT_KEY",
                sviewDetails);
        startActivity(launchStreetView);
    }

    /**
     * The dialog opens only after the settings document is available; this method is also the only
     * place that makes the button visible.
     */
    protected void setupOptionsButton() {
        View optionsButton = getView().findViewById(R.id.detail_view_options);
        optionsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                emmaTracker.runWhenDocumentAvailable(optionsDialogTask);
            }
        });
        optionsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        // Undoes what onResume and the location setup started: the location binding, pending
        // settings tasks, the settings service binding and the receiver. Clearing
        // awaitingSearchResult drops a phone-search result that is still pending.
        super.onPause();
        locationHelper.unbind();
        emmaTracker.cancelRunWhenAvailable(optionsDialogTask);
        emmaTracker.cancelRunWhenAvailable(navigationTask);
        emmaTracker.unbindService();
        unregisterSearchReceiver();
        awaitingSearchResult = false;
        broadcastPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the query helper obtained in onCreate.
        queryHelper.close();
    }

    /**
     * A null result leaves the Street View button unchanged. A valid result shows the button and
     * the map tools bar, but only while the fragment is still visible; a ParseException while
     * building the details also leaves the button as it is.
     */
    @Override
    public void onStreetViewResult(final StreetViewResponseResult sviewResult) {
        if (sviewResult != null) {
            try {
                final StreetViewDetails sviewDetails = new StreetViewDetails(sviewResult, getId(),
                        getSearchSession().getLabel(), getStreetViewName(), location);
                if (isVisible() && sviewDetails.isValid()) {
                    TextView sviewButton = (TextView) getView().findViewById(R.id.detailStreetView);
                    sviewButton.setEnabled(true);
                    sviewButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isLoggingEnabled()) {
                                detailActions.logStreetView();
                            }
                            openStreetView(sviewDetails);
                        }
                    });
                    sviewButton.setVisibility(View.VISIBLE);
                    LinearLayout mapTools = (LinearLayout) getView().findViewById(R.id.detailMapTools);
                    mapTools.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
            }
        }
    }

    /**
     * Does nothing when the subclass returns no contact.
     */
    private void showOptionsDialog() {
        Contact contact = getContact();
        if (contact != null) {
            ContactOptionsDialog contactDialog = ContactOptionsDialog.newInstance(getSearchWord(), getRecordId(),
                    isLoggingEnabled());
            contactDialog.setContact(contact);
            contactDialog.setSettings(emmaTracker.getSettings());
            contactDialog.show(getFragmentManager(), "BASE_DETAIL_FRAGMENT");
        }
    }

    private void goBack() {
        Activity activity = getActivity();
        activity.onBackPressed();
    }

    /**
     * A missing key yields 0, which onMapViewRequested treats as having no stored search.
     */
    private static long getSearchIdFromBundle(Bundle savedInstanceState) {
        return savedInstanceState.getLong(COMPANY_DETAIL_BUNDLE_SEARCH_DB_ID);
    }

    protected String getRecordId() {
        return getArguments().getString(COMPANY_DETAIL_BUNDLE_RECORD_ID);
    }

    protected String getGeoArea() {
        return getArguments().getString(GEO_AREA_KEY);
    }

    protected String getSearchWord() {
        return getArguments().getString(COMPANY_DETAIL_BUNDLE_SEARCH_WORD);
    }

    /**
     * Refreshes the subclass view before starting the call.
     */
    protected void dialPhoneNumber(String phoneNumber) {
        refreshDetailView();
        PhoneUtils.callNumber(getActivity(), phoneNumber);
    }

    protected abstract void refreshDetailView();

    /**
     * Opens the SMS or call choice for this number, using the callback built by
     * createDialogCallback.
     */
    protected void showActionDialog(final String phoneNumber) {
        PhoneNumberOptionsDialogFragment.newInstance(phoneNumber, createDialogCallback(phoneNumber)).show(
                getFragmentManager(),
                "BASE_DETAIL_FRAGMENT");
    }

    /**
     * Subclasses call this once the record's location is known. The map tools stub is inflated
     * only on the first call, because a ViewStub leaves the hierarchy after inflate() and later
     * lookups return null. With a valid location it enables view-on-map, queues navigationTask and
     * starts the Street View lookup that answers through onStreetViewResult.
     */
    protected void onLocationReceived(Location location) {
        ViewStub mapTools = (ViewStub) getView().findViewById(R.id.detailMapToolsStub);
        if (mapTools != null) {
            mapTools.inflate().setVisibility(View.VISIBLE);
        }
        this.location = location;
        if (LocationUtils.isValidLocation(this.location)) {
            setupViewOnMap();
            emmaTracker.runWhenDocumentAvailable(navigationTask);
            streetViewLookup.lookup(this, new Waypoint(this.location));
        }
    }

    /**
     * Replaces whatever the stations holder contained with a single link row; the description
     * formats getStationSearchQuery() into the string template.
     */
    protected void showPublicStations(final Location location) {
        LinearLayout stationsHolder = (LinearLayout) getView().findViewById(R.id.publicStationsHolder);
        stationsHolder.removeAllViews();
        stationsHolder.setVisibility(View.VISIBLE);

        View customLinkLayout = inflater.inflate(R.layout.detail_view_custom_link_layout, null);
        TextView customLinkText = (TextView) customLinkLayout.findViewById(R.id.detailCustomLinkHeader);
        customLinkText.setText(getString(R.string.pubtrans_stations_header));
        customLinkText.setVisibility(View.VISIBLE);

        ImageView customLinkButton = (ImageView) customLinkLayout.findViewById(R.id.detailCustomLinkAction);
        customLinkButton.setImageDrawable(getActivity().getResources().getDrawable(
                R.drawable.action_button_pubtrans_black));

        TextView description = (TextView) customLinkLayout.findViewById(R.id.detailCustomLinkText);
        description.setText(String.format(getActivity().getString(
                R.string.pubtrans_stations_description), getStationSearchQuery()));
        description.setVisibility(View.VISIBLE);

        View searchWidget = customLinkLayout
                .findViewById(R.id.detailCustomLinkWidget);

        // Clicking the row's widget starts the nearby search, whose result returns through
        // searchResultReceiver.
        setupNearbyStationSearch(searchWidget, location);
        stationsHolder.addView(customLinkLayout);
    }

    private void setupNearbyStationSearch(View actionWidget, final Location location) {
        final Context context = getActivity();
        actionWidget.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Longitude is passed before latitude, both as strings.
                HafasLocationSearchService.startNearbySearch(context, String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()));
            }

        });
    }

    /**
     * Uses the subclass's getCurrentLocation instead of the stored location; a
     * MissingAPIPropertyException or an invalid location leaves the route button untouched.
     */
    private void setupRouteSearch() {
        try {
            final Location routeLocation = getCurrentLocation();
            if (LocationUtils.isValidLocation(routeLocation)) {
                TextView routeButton = (TextView) getView().findViewById(R.id.detailRouteSearch);
                routeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLoggingEnabled()) {
                            detailActions.logRouteSearch();
                        }
                        RouteSearchFragment.showRoute((BaseFragmentActivity) getActivity(), getId(),
                                getPoiContainerId(), routeLocation.getLongitude(), routeLocation.getLatitude(),
                                getStationSearchQuery());
                    }
                });
                routeButton.setEnabled(true);
            }
        } catch (MissingAPIPropertyException me) {
        }
    }

    protected abstract Location getCurrentLocation() throws MissingAPIPropertyException;

    /**
     * A missing key yields 0.
     */
    protected int getPoiContainerId() {
        return getArguments().getInt(BaseDetailFragment.EXTRA_POI_DETAIL_FRAGMENT_CONTAINER_ID_KEY);
    }

    protected int getFragmentContainerId() {
        return getArguments().getInt(BaseDetailFragment.EXTRA_FRAGMENT_CONTAINER_ID_KEY);
    }

    private void setupViewOnMap() {
        if (LocationUtils.isValidLocation(location)) {
            TextView viewOnMap = (TextView) getView().findViewById(R.id.detailViewOnMap);
            viewOnMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapViewRequested();
                }
            });
            viewOnMap.setEnabled(true);
        }
    }

    /**
     * The subclass clears its state first, then the stored location is broadcast as the selected
     * waypoint.
     */
    private void notifyLocationSelected() {
        clearDetailState();
        broadcastWaypoint(location);
    }

    /**
     * With no default phone number the location is selected at once. Otherwise a persisted search
     * starts, and notifyLocationSelected waits for its successful result in searchResultReceiver.
     */
    private void searchByPhone() {
        String phone = getContact().getDefaultPhoneNumber();
        if (StringUtils.isBlank(phone)) {
            notifyLocationSelected();
        } else {
            awaitingSearchResult = true;
            PersistingXISearchService.searchWithDisplayType(getActivity(),
                    phone, location, getDisplayType());
        }
    }

    /**
     * A search id of 0 means there is no stored search, so a phone search runs before the location
     * is selected; any other id selects it directly.
     */
    private void onMapViewRequested() {
        if (isLoggingEnabled()) {
            detailActions.logMapView();
        }
        if (searchId == 0) {
            searchByPhone();
        } else {
            notifyLocationSelected();
        }
    }

    /**
     * Builds the intent from the subclass action, record id, session POI label and waypoint, and
     * sends it only inside the app through LocalBroadcastManager.
     */
    private void broadcastWaypoint(Location location) {
        Intent searchIntent = new Intent();
        searchIntent.setAction(getSearchAction());
        SearchParameters.setSelvimexId(searchIntent, getRecordId());
        getSearchSession().putPoiLabel(searchIntent);
        new Waypoint(location.getLongitude(), location.getLatitude()).writeWaypointToIntent(searchIntent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(searchIntent);
    }

    /**
     * Null entries and blank numbers are skipped; for example, three numbers with one blank give
     * two rows. A label is set only when it is non-blank, and CustomLinkViews places the finished
     * rows into the holder.
     */
    protected void showPhoneNumbers() {
        if (phoneNumbers != null && !phoneNumbers.isEmpty()) {
            List<View> phoneNumberArray = new ArrayList<View>();
            for (PhoneNumber phoneNumber : phoneNumbers) {
                if (phoneNumber == null || StringUtils.isBlank(phoneNumber.getNumber())) {
                    continue;
                }

                View phoneNumberLayout = inflater
                        .inflate(R.layout.detail_view_phone_number_layout, null);
                setPhoneNumberText(phoneNumber, phoneNumberLayout);
                if (!StringUtils.isBlank(phoneNumber.getLabel())) {
                    setPhoneNumberLabel(phoneNumber, phoneNumberLayout);
                }

                setPhoneNumberActions(phoneNumber, phoneNumberLayout);

                phoneNumberArray.add(phoneNumberLayout);
            }

            LinearLayout phoneNumbersHolder = (LinearLayout) getView()
                    .findViewById(R.id.detailPhoneNumberHolder);
            CustomLinkViews.populateContainer(getActivity(), phoneNumbersHolder, phoneNumberArray);
        }
    }

    /**
     * An unparsable number is only logged, and the text view keeps whatever text and visibility
     * the layout gave it.
     */
    private void setPhoneNumberText(PhoneNumber phoneNumber, View phoneNumberLayout) {
        TextView numberView = (TextView) phoneNumberLayout
                .findViewById(R.id.detailPhoneNumberText);

        String number = phoneNumber.getNumber();
        try {
            numberView.setText(PhoneUtils.formatNumber(getActivity(), number,
                    formatPhoneNumbers));
            numberView.setVisibility(View.VISIBLE);
        } catch (NumberParseException e) {
            DebugLog.logDebug(LOG_TAG, "API has sent unparsable number: " +
                    phoneNumber.getNumber());
        }
    }

    private void setPhoneNumberLabel(PhoneNumber phoneNumber, View phoneNumberLayout) {
        TextView labelView = (TextView) phoneNumberLayout
                .findViewById(R.id.detailPhoneNumberLabelText);
        labelView.setText(phoneNumber.getLabel());
        labelView.setVisibility(View.VISIBLE);
    }

    /**
     * Fax numbers get no icon and no click handlers. Other numbers open the options dialog when
     * the row is tapped and dial directly from the icon.
     */
    private void setPhoneNumberActions(PhoneNumber phoneNumber, View phoneNumberLayout) {
        ImageView actionIcon = (ImageView) phoneNumberLayout
                .findViewById(R.id.detailPhoneNumberAction);
        if (isFaxNumber(phoneNumber)) {
            actionIcon.setVisibility(View.GONE);
        } else {
            final String number = phoneNumber.getNumber();
            phoneNumberLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog(number);
                }
            });
            actionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialPhoneNumber(number);
                }
            });
            actionIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A number counts as a fax only when its type is "custom" and its label is "fax" or "faks",
     * ignoring case.
     */
    private boolean isFaxNumber(PhoneNumber phoneNumber) {
        return StringUtils.isEqualIgnoreCase(phoneNumber.getType(), "custom") &&
                (StringUtils.isEqualIgnoreCase(phoneNumber.getLabel(), "fax") ||
                        StringUtils.isEqualIgnoreCase(phoneNumber.getLabel(), "faks"));
    }

    /**
     * Announces inside the app that this detail has paused.
     */
    private void broadcastPaused() {
        Intent pausedBroadcast = new Intent(DETAIL_FRAGMENT_PAUSED_LOCAL_BROADCAST);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(pausedBroadcast);
    }
}
