/*
 * Shows the results of a search as an endless list, in one of several display types (company,
 * webshop, person or location), and keeps one search intent per type in intentsByType, keyed by
 * the active displayType. A result broadcast from the search service goes to resultReceiver, and
 * onSearchCompleted stores its intent. applySearchResults then rebuilds the loader factory when
 * needed and restarts loader 0. onCursorLoaded either builds the type-specific adapter, wrapped in
 * a PendingRowAdapter, or swaps in the new cursor. Scrolling to the pending row calls loadMore,
 * which continues the search, and the cycle repeats. Sorting arrives as a local broadcast and type
 * changes come from the selector listener; both reorder or rebuild through the same factory and
 * loader. Receivers and callbacks are registered in onResume and removed in onPause, and onCreate
 * must fill intentsByType and displayType before anything reads getActiveIntent.
 */
package com.selvimex.core.android.search.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.b.a.endless.PendingRowAdapter;
import com.b.a.endless.PendingRowListener;
import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.download.DownloadController;
import com.selvimex.core.android.controller.LayoutControllerListFragment;
import com.selvimex.core.android.detail.fragment.company.CompanyDetailFragment;
import com.selvimex.core.android.detail.fragment.person.PersonDetailFragment;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.layers.PoiLocationDetailFragment;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.map.SearchQueryProvider;
import com.selvimex.core.android.search.adapter.CompanyResultListAdapter;
import com.selvimex.core.android.search.adapter.LocationResultAdapter;
import com.selvimex.core.android.search.adapter.PersonResultAdapter;
import com.selvimex.core.android.search.adapter.SearchResultListAdapter;
import com.selvimex.core.android.search.adapter.SortTypeExtras;
import com.selvimex.core.android.search.controller.SearchFragmentDatabaseController;
import com.selvimex.core.android.search.controllers.SearchHitCountHeaderController;
import com.selvimex.core.android.search.controllers.SearchResultHeaderController;
import com.selvimex.core.android.search.controllers.SearchTypeSelectorController;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.orm.CoreSearchLoaderFactory;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchBannerAd;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.log.DebugLog;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class SearchResultsFragment
    extends LayoutControllerListFragment
    implements LoaderManager.LoaderCallbacks, PendingRowListener, SearchResultContextMenuFragment.ContextMenuCloseListener {

    /**
     * Builds the fragment and commits it to the back stack under STACK_TAG, with slide animations
     * only when push is true. It then attaches the arguments: the search intent and the two
     * container ids, which onCreate, getDetailContainerId and getPoiContainerId read later.
     */
    @SuppressLint("CommitTransaction")
    public static SearchResultsFragment replace(Intent searchIntent, int containerId, int detailContainer, int poiDetailsContainer, BaseFragmentActivity activity, boolean push) {
        DebugLog.logDebug(TAG, "replace()");

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        SearchResultsFragment fragment = new SearchResultsFragment();

        if (push) {
            ft.setCustomAnimations(R.anim.fragment_slide_up, R.anim.fragment_slide_down);
        }
        ft.replace(containerId, fragment, FRAGMENT_TAG);
        activity.commitWithBackStack(ft, STACK_TAG);

        Bundle b = new Bundle();
        putSearchIntent(b, searchIntent);
        b.putInt(DETAIL_PANE_ID_EXTRA, detailContainer);
        b.putInt(POI_DETAIL_PANE_ID_EXTRA, poiDetailsContainer);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The four keys below store one intent per display type in the saved state; only saveIntents
     * and restoreIntents use them.
     */
    private static final String PERSON_SEARCH_INTENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragmentBase.PERSON_SEARCH_INTENT_KEY";
    private static final String COMPANY_SEARCH_INTENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragmentBase.COMPANY_SEARCH_INTENT_KEY";
    private static final String GEO_SEARCH_INTENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragmentBase.GEO_SEARCH_INTENT_KEY";
    private static final String WEBSHOP_SEARCH_INTENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragmentBase.WEBSHOP_SEARCH_INTENT_KEY";

    /**
     * Key under which putSearchIntent stores the starting search intent and
     * getSearchIntentArgument reads it back.
     */
    private static final String SEARCH_INTENT_ARGUMENT_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragmentBase.SEARCH_INTENT_ARGUMENT_KEY";

    /**
     * Saved-state key for the active display type, written as its toString and parsed back with
     * displayTypefromString.
     */
    private static final String ACTIVE_SEARCH_KEY = "com.selvimex.core.android.search.fragment.SearchResultsFragment.ACTIVE_SEARCH_KEY";

    private static final String TAG = "CORE_SEARCH_RESULTS_FRAGMENT";

    /**
     * Argument keys for the pane ids where company, person and location detail fragments are
     * opened.
     */
    private static final String DETAIL_PANE_ID_EXTRA = "com.selvimex.core.android.search.fragment.DetailContainer";
    private static final String POI_DETAIL_PANE_ID_EXTRA = "com.selvimex.core.android.search.fragment.POIDetailContainer";

    private static final String FRAGMENT_TAG = "com.selvimex.core.android.search.fragment.SearchResultsFragment";
    private static final String STACK_TAG = "SEARCH_RESULT_FRAGMENT";

    protected CoreSearchQueryHelper queryHelper;
    protected PendingRowAdapter pendingRowAdapter;
    /**
     * Null means the next finished load must build a new adapter; destroyAdapter resets it to null
     * whenever the type or the initial search changes.
     */
    protected SearchResultListAdapter<? extends CoreSearchResultEntity> resultAdapter;
    protected LocationServiceClient locationClient;
    protected EmmaConnection emmaConnection;
    /**
     * Counts down the two conditions set in registerSearchListeners (settings document available,
     * location client connected) and then runs locationAndEmmaRunnable.
     */
    protected CountdownRunnable countdownRunnable;
    protected SearchResultHeaderController headerController;

    protected SearchResultContextMenuFragment contextMenu;
    protected ToggleButton optionsButton;
    private CoreSearchLoaderFactory<? extends CoreSearchResultEntity, String> loaderFactory;
    /**
     * True once a cursor has loaded for the current search; clearResults sets it back to false.
     * updateHasMoreResults reports no more results while it is false.
     */
    private boolean searchLoaded;
    private CoreSearchResult.DisplayType displayType;
    /**
     * At most one intent per display type. An initial search clears the map, so any other type
     * without an entry must be searched anew when selected.
     */
    private HashMap<CoreSearchResult.DisplayType, Intent> intentsByType;
    private boolean hasMoreResults;
    /**
     * When true, the next finished load jumps to the top of the list. onSearchCompleted sets it
     * for a new result id and sortResults sets it after every sort.
     */
    private boolean scrollToTop;
    private SearchFragmentDatabaseController databaseController;
    private SearchTypeSelectorController typeSelector;
    private DownloadController<Object, Bitmap> imageLoader;
    /**
     * Label of the active type, set in onCursorLoaded and shown in the toast for the default sort.
     */
    private String activeButtonText;

    /**
     * A row without an id is only logged, so no detail pane opens for it.
     */
    private SearchResultListAdapter.EntityClickListener entityClickListener = new SearchResultListAdapter.EntityClickListener() {
        @Override
        public void onEntityClicked(CoreSearchResultEntity entity) {
            try {
                openDetail(entity.getId());
            } catch (MissingAPIPropertyException e) {
                DebugLog.logError(TAG, "Clicked on item with no id");
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs once the location client is connected, so a proximity sort always uses a location
     * obtained after connection.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                sortByDistance(locationClient.getLocation());
            } catch (SQLException e) {
                DebugLog.logError(TAG, "could not sort by location");
            }
        }
    };
    /**
     * The options menu is hidden without animation before the switch, because the context menu is
     * rebuilt for the new type.
     */
    public SearchTypeSelectorController.DisplayTypeListener typeChangeListener = new SearchTypeSelectorController.DisplayTypeListener() {
        @Override
        public void onDisplayTypeChanged(CoreSearchResult.DisplayType displayType) {
            updateOptionsMenu(false);
            DebugLog.logDebug(TAG, "Search type changed to " + displayType.toString());
            switchDisplayType(displayType);
        }
    };
    /**
     * Runs only after both countdown signals. The loading flag is set only when ratings are
     * enabled and the type is YP or WEBSHOP. Navigation settings are always applied, but the
     * location only when available. A final notify redraws rows with the new values.
     */
    private Runnable locationAndEmmaRunnable = new Runnable() {
        @Override
        public void run() {
            DebugLog.logDebug(TAG, "mLocationAndEmmaAvailableRunnable");
            resultAdapter.setLoading(emmaConnection.getSettings().getAppSettings().isEnableRatingsAndReview() && (displayType == CoreSearchResult.DisplayType.YP || displayType == CoreSearchResult.DisplayType.WEBSHOP));
            resultAdapter.setNavigation(
                emmaConnection.getSettings().getTurnByTurnNavigationSettings().isEnabled(),
                emmaConnection.getSettings().getTurnByTurnNavigationSettings().getnDriveNavigationIntentAction()
            );
            if (locationClient.isLocationAvailable()) {
                resultAdapter.setLocation(locationClient.getLocation());
            }
            resultAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Acts only on broadcasts whose search state is 1. A successful result passes this receiver to
     * onSearchCompleted so that it can abort the ordered broadcast, while a failed result clears
     * the list. Offer-ad results are used only on a YP list that already has an adapter, because
     * handleOfferAdIntent casts it to the company adapter.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SearchStateExtras.getSearchState(intent) == 1) {
                if (isResultIntent(intent)) {
                    if (SearchStateExtras.isSuccess(intent)) {
                        onSearchCompleted(intent, this);
                    } else {
                        clearResults();
                    }
                } else if ("com.selvimex.core.android.search.service.OfferAdSearchServiceAction".equals(intent.getAction())) {
                    if (SearchStateExtras.isSuccess(intent) && displayType.equals(CoreSearchResult.DisplayType.YP) && resultAdapter != null) {
                        handleOfferAdIntent(intent);
                    }
                }
            }
        }
    };
    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.selvimex.core.android.search.fragment.controllers.SortingFragmentViewController.SortAction".equals(intent.getAction())) {
                handleSortIntent(intent);
            }
        }
    };
    /**
     * The raw callback object is always the cursor from the loader created in onCreateLoader.
     */
    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onCursorLoaded(loader, (Cursor) o);
    }

    /**
     * Order matters here. intentsByType and displayType must exist before getActiveIntent is used
     * at the location lookup and in createLoaderFactory. The header controller is created and
     * added before super.onCreate, and queryHelper and databaseController must be set before the
     * loader factory is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        intentsByType = new HashMap<>();

        typeSelector = new SearchTypeSelectorController(getActivity());
        addController(typeSelector);

        if (savedInstanceState != null) {
            restoreIntents(savedInstanceState);
            displayType = CoreSearchResult.DisplayType.displayTypefromString(savedInstanceState.getString(ACTIVE_SEARCH_KEY));
        } else {
            Intent searchIntent = getSearchIntentArgument();
            displayType = CoreSearchResult.DisplayType.getDisplayTypeFromIntent(searchIntent);
            intentsByType.put(displayType, searchIntent);
            // The sliding drawer starts open unless the search came from the map.
            this.slidingDrawerOpened = !SearchParameters.isMapSearch(searchIntent);
        }

        databaseController = new SearchFragmentDatabaseController(getActivity());
        addController(databaseController);

        imageLoader = new DownloadController<>(getActivity());
        addController(imageLoader);
        createHeaderController();
        super.onCreate(savedInstanceState);

        Location searchLocation = SearchParameters.getLocation(getActiveIntent());
        headerController.onLocationChanged(searchLocation);

        typeSelector.setListener(typeChangeListener);

        queryHelper = CoreSearchQueryHelper.getQueryHelper(getActivity());
        locationClient = new LocationServiceClient(getActivity());
        emmaConnection = new EmmaConnection(getActivity());
        countdownRunnable = new CountdownRunnable();


        // The factory is bound to the result id of the active intent, so it reflects the state
        // restored or read above.
        loaderFactory = createLoaderFactory(displayType);
    }

    /**
     * YP and UNKNOWN share the company label. Any other value leaves activeButtonText unchanged.
     */
    private void updateActiveButtonText(CoreSearchResult.DisplayType displayType) {
        switch (displayType) {
            case YP:
            case UNKNOWN:
                activeButtonText = getActivity().getResources().getString(R.string.active_search_button_company);
                break;
            case WEBSHOP:
                activeButtonText = getActivity().getResources().getString(R.string.active_search_button_webshops);
                break;
            case WP:
                activeButtonText = getActivity().getResources().getString(R.string.active_search_button_person);
                break;
            case GEO:
                activeButtonText = getActivity().getResources().getString(R.string.active_search_button_location);
                break;
        }
    }

    /**
     * Reads getSearchResultId from the active intent, so callers must update displayType and the
     * stored intent first.
     */
    private CoreSearchLoaderFactory<? extends CoreSearchResultEntity, String> createLoaderFactory(CoreSearchResult.DisplayType displayType) {
        DebugLog.logDebug(TAG, "Creating loader for " + displayType.toString());
        return CoreSearchLoaderFactory.create(
            getActivity(),
            databaseController.getSearchDatabaseHelper(),
            queryHelper,
            getSearchResultId(),
            displayType
        );
    }

    /**
     * The header has to be added before a load finishes. Every loader call in this class uses id
     * 0, so restartLoader replaces this same loader. scrollToTop starts false so the first load
     * keeps the list position.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupListView();
        getLoaderManager().initLoader(0, null, this);
        scrollToTop = false;
    }

    /**
     * The selector gets the active type before super.onResume runs. Each receiver registered here
     * is unregistered in onPause. The resumed broadcast carries the zoom flag of the active
     * intent, and any pending row is reset so scrolling can trigger loadMore again.
     */
    @Override
    public void onResume() {
        typeSelector.setActiveType(displayType);

        super.onResume();

        DebugLog.logDebug(TAG, "onResume()");
        registerSortReceiver();
        registerResultReceiver();
        typeSelector.refreshHitCounts(getSearchResultId());
        headerController.setSearchIntent(getActiveIntent());
        sendResultResumed(displayType, SearchParameters.isZoomToBoundingBox(getActiveIntent()));
        if (pendingRowAdapter != null) {
            pendingRowAdapter.resetPending();
        }
    }

    /**
     * Both callbacks point at the same countdown, set up with a count of 2.
     * locationAndEmmaRunnable therefore runs once, after the settings document and the location
     * connection have both reported. onCursorLoaded calls this after every load.
     */
    private void registerSearchListeners() {
        emmaConnection.runWhenDocumentAvailable(countdownRunnable);
        locationClient.runWhenConnected(countdownRunnable);
        countdownRunnable.setup(locationAndEmmaRunnable, 2);
    }

    /**
     * The context menu is set up after the superclass has built the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        setupContextMenu();
        return v;
    }

    /**
     * The fragment itself is the pending-row listener, so reaching the pending row calls loadMore
     * and hasMore.
     */
    protected void createPendingRowAdapter(ListAdapter adapter) {
        pendingRowAdapter = new PendingRowAdapter(getActivity(), adapter, R.layout.search_result_list_pending_row, this);
    }

    /**
     * Closes the query helper and detaches the list adapter, so no rows are read after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        queryHelper.close();
        setListAdapter(null);
    }

    /**
     * Mirrors onResume. It closes the options menu, unregisters both receivers and the countdown
     * callbacks, unbinds the location and settings services, then broadcasts that the result list
     * is paused. Android throws if a receiver is unregistered without being registered, so this
     * relies on onResume having run.
     */
    @Override
    public void onPause() {
        super.onPause();

        optionsButton.setChecked(false);
        contextMenu.animateClose();
        unregisterSortReceiver();
        unregisterResultReceiver();
        unregisterSearchListeners();
        locationClient.unbind();
        emmaConnection.unbindService();
        sendResultPaused();
    }

    /**
     * onCreate reads back both the active type and the per-type intents.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(ACTIVE_SEARCH_KEY, displayType.toString());
        saveIntents(outState);
    }

    /**
     * The adapter's category comes from the geo search word and its query from the search word. On
     * a database error both keep their previous values.
     */
    protected void updateMetaData() {
        try {
            CoreSearchMetaData meta = getMetaData();

            resultAdapter.setCategory(meta.getGeoSearchWord());
            resultAdapter.setQuery(meta.getSearchWord());
        } catch (SQLException e) {
            DebugLog.logError(TAG, "setMetaData() failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows the search panel and gives it the type selector and options button as extra content.
     */
    @Override
    protected void onCreateContent(SearchQueryProvider queryProvider, ViewGroup parent, LayoutInflater inflater) {
        searchController.show();
        ViewGroup extraContent = createContentView(inflater);
        searchController.setContentView(extraContent);
    }

    /**
     * The selector view is detached first because a view can have only one parent, and it may
     * still sit in an earlier content view.
     */
    protected ViewGroup createContentView(LayoutInflater inflater) {
        ViewGroup extraContent = (ViewGroup) inflater.inflate(R.layout.result_lists_sliding_drawer_extra_content_layout, null);
        ViewGroup leadingContainer = (ViewGroup) extraContent.findViewById(R.id.extra_content_container_center);
        typeSelector.detachViewFromParent();
        leadingContainer.addView(typeSelector.getView());

        ViewGroup trailingContainer = (ViewGroup) extraContent.findViewById(R.id.extra_content_container_trailing);
        setupOptionsButton(trailingContainer, inflater);
        return extraContent;
    }

    /**
     * After recreation the child fragment manager may still hold the menu under its tag. It is
     * then reused and only its close listener is set again, otherwise a new menu is created for
     * the active intent.
     */
    protected void setupContextMenu() {
        FragmentManager manager = getChildFragmentManager();
        Fragment optionsMenu = manager.findFragmentByTag("com.selvimex.core.android.search.fragment.SearchResultContextMenuFragment");
        if (optionsMenu != null) {
            contextMenu = (SearchResultContextMenuFragment) optionsMenu;
            contextMenu.setCloseListener(this);
        } else {
            createContextMenu(getActiveIntent());
        }
    }

    /**
     * Replaces contextMenu with a new menu built from the given intent. onSearchCompleted and
     * switchDisplayType call this whenever the type changes.
     */
    protected void createContextMenu(Intent intent) {
        Bundle contextArguments = SearchResultContextMenuFragment.createArguments(intent);
        contextMenu = SearchResultContextMenuFragment.show(getActivity(), contextArguments, this);
        contextMenu.setCloseListener(this);
    }

    /**
     * Hook between building the panel content and handing it to the panel. The panel takes the
     * content whole in setContentView, so nothing is left to finish here.
     */
    protected void finishContent() {
    }

    /**
     * Inflating with a parent attaches the layout to it and returns the parent, so the button is
     * looked up from there. When checked, the menu opens, after clearing the query if the search
     * panel is hidden; when unchecked, the menu closes with animation.
     */
    protected void setupOptionsButton(ViewGroup parent, LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.overflow_options_button_layout, parent);

        optionsButton = (ToggleButton) root.findViewById(R.id.search_results_list_options_button);
        optionsButton.setChecked(false);
        optionsButton.invalidate();
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (optionsButton.isChecked()) {
                    if (!searchController.isVisible()) {
                        searchController.clearQuery();
                    }
                    contextMenu.showMenu();
                } else {
                    contextMenu.animateClose();
                }
            }
        });
    }

    /**
     * Inflates the results layout and passes it to the search panel's removeContentView.
     */
    @Override
    protected void onCreateOverlay(SearchQueryProvider queryProvider, ViewGroup parent, LayoutInflater inflater) {
        ViewGroup content = createResultsLayout(inflater);
        searchController.removeContentView(content);
    }

    /**
     * Overridable. The default header shows hit counts, and the fragment adds it as a controller
     * so it follows the lifecycle.
     */
    protected void createHeaderController() {
        headerController = new SearchHitCountHeaderController(getActivity());
        addController(headerController);
    }

    protected ViewGroup createResultsLayout(LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.search_results_fragment_layout, null);
    }

    /**
     * Registered on the activity, not through LocalBroadcastManager. Priority 1 puts it ahead of
     * lower-priority receivers of the ordered broadcast, so abortBroadcast in onSearchCompleted
     * can stop them. From API 33 it is registered as not exported.
     */
    private void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction");
        filter.addAction("com.selvimex.core.android.search.service.OfferAdSearchServiceAction");
        filter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(resultReceiver, filter);
        }
    }

    private void unregisterResultReceiver() {
        getActivity().unregisterReceiver(resultReceiver);
    }

    /**
     * Sort requests come only through the local broadcast manager, within this app process.
     */
    private void registerSortReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selvimex.core.android.search.fragment.controllers.SortingFragmentViewController.SortAction");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(sortReceiver, filter);
    }

    private void unregisterSortReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(sortReceiver);
    }

    /**
     * Compares the selector with the stored field. It must run before onSearchCompleted overwrites
     * displayType from the result.
     */
    private boolean isTypeChanged() {
        CoreSearchResult.DisplayType newDisplayType = typeSelector.getActiveType();
        return displayType != newDisplayType;
    }

    /**
     * Only the service's result action counts. YP results count only with yp type 0 or 3, and
     * every other type always counts. For example, a YP result with yp type 1 returns false; its
     * action also fails the offer-ad check in the receiver, so it is ignored.
     */
    protected boolean isResultIntent(Intent intent) {
        if (intent.getAction().equals("com.selvimex.core.android.searchapi.xi.PersistingXISearchServiceBroadcastAction")) {
            CoreSearchResult.DisplayType displayType = CoreSearchResult.DisplayType.getDisplayTypeFromIntent(intent);
            if (displayType == CoreSearchResult.DisplayType.YP) {
                int ypType = SearchParameters.getYpType(intent);
                return ypType == 0 || ypType == 3;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

    /**
     * Deferred until the location client connects, when locationRunnable sorts by the current
     * location.
     */
    protected void requestLocationSort() {
        locationClient.runWhenConnected(locationRunnable);
   }

    /**
     * An initial search or a type change needs a new factory and a new adapter. A continued search
     * of the same type keeps both and only moves the factory to the new result id. In both cases
     * the order is reset to default and loader 0 restarts.
     */
    private void applySearchResults(Intent searchResult, boolean typeChanged) {
        long newSearchId = getSearchResultId();

        if (SearchParameters.isInitialSearch(searchResult) || typeChanged) {
            DebugLog.logDebug(TAG, "Creating loader for: " + displayType.toString());
            loaderFactory = createLoaderFactory(displayType);
            destroyAdapter();
        }

        headerController.setSearchIntent(searchResult);

        try {
            loaderFactory.setSearchResultDatabaseId(newSearchId);
            loaderFactory.setOrderDefault();
            restartLoader();
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Can not generate default query for result list");
            e.printStackTrace();
        }
        // Zoom is off here, while switchDisplayType turns it on when returning to a stored search.
        sendResultResumed(displayType, false);
        typeSelector.updateHitCounts(getSearchResultId());
    }

    /**
     * YP and WEBSHOP leave the switch and build the company adapter, which differs only by the
     * webshop flag. WP and GEO build their own adapters and return, and UNKNOWN throws. A database
     * error from the banner-ad query is rethrown unchecked.
     */
    private void createAdapter(Cursor cursor) {
        try {
            boolean isWebShop = false;
            long databaseId = getSearchResultId();
            List<CoreSearchBannerAd> bannerAds = queryHelper.getBannerAdsForSearchResultId(databaseId);

            switch (displayType) {
                case YP:
                    break;
                case UNKNOWN:
                    throw new IllegalStateException("Illegal active search type");
                case WEBSHOP:
                    isWebShop = true;
                    break;
                case WP:
                    resultAdapter = new PersonResultAdapter(
                        getActivity(),
                        getDetailContainerId(),
                        getPoiContainerId(),
                        cursor,
                        queryHelper,
                        databaseId,
                        databaseController.getSearchDatabaseHelper(),
                        entityClickListener,
                        bannerAds
                    );
                    createPendingRowAdapter(resultAdapter);
                    return;
                case GEO:
                    resultAdapter = new LocationResultAdapter(
                        getActivity(),
                        getDetailContainerId(),
                        getPoiContainerId(),
                        cursor,
                        queryHelper,
                        databaseId,
                        databaseController.getSearchDatabaseHelper(),
                        entityClickListener
                    );
                    createPendingRowAdapter(resultAdapter);
                    return;
                default:
                    createPendingRowAdapter(resultAdapter);
                    return;
            }

            resultAdapter = new CompanyResultListAdapter(
                getActivity(),
                getDetailContainerId(),
                getPoiContainerId(),
                cursor,
                queryHelper,
                databaseId,
                isWebShop,
                databaseController.getSearchDatabaseHelper(),
                imageLoader,
                entityClickListener,
                bannerAds
            );
            createPendingRowAdapter(resultAdapter);
        } catch (SQLException e) {
            throw new RuntimeException("resumed company fragment with no ID");
        }
    }

    /**
     * Continues the active search through the service. The non-initial result comes back to
     * resultReceiver, which keeps the adapter and reloads.
     */
    @Override
    public void loadMore() {
        restartSearch();
    }

    protected void restartSearch() {
        PersistingXISearchService.continueSearch(getActivity(), getActiveIntent());
    }

    @Override
    public boolean hasMore() {
        return hasMoreResults;
    }

    /**
     * More results exist while the list has fewer rows than the total hits in proximity. For
     * example, 20 rows against 57 hits gives true, and 57 against 57 gives false. Before the first
     * load, or on a database error, the answer is false, so loadMore is not triggered.
     */
    private void updateHasMoreResults() {
        try {
            if (searchLoaded) {
                CoreSearchResult searchResult = databaseController.getSearchDatabaseHelper().getCoreSearchResultDao().queryForId(getSearchResultId());
                hasMoreResults = getListAdapter().getCount() < searchResult.getTotalNumberOfHitsInProximity();
            } else {
                hasMoreResults = false;
            }
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Error while getting number of company rows for search result: " + e.getMessage());
            hasMoreResults = false;
        }
    }

    public static void putSearchIntent(Bundle bundle, Intent intent) {
        bundle.putParcelable(SEARCH_INTENT_ARGUMENT_KEY, intent);
    }

    /**
     * All four types get a key, even with a null intent. A null entry makes switchDisplayType
     * force a new search for that type.
     */
    private void restoreIntents(Bundle bundle) {
        Intent companyIntent = bundle.getParcelable(COMPANY_SEARCH_INTENT_KEY);
        Intent personIntent = bundle.getParcelable(PERSON_SEARCH_INTENT_KEY);
        Intent geoIntent = bundle.getParcelable(GEO_SEARCH_INTENT_KEY);
        Intent webshopIntent = bundle.getParcelable(WEBSHOP_SEARCH_INTENT_KEY);

        intentsByType.put(CoreSearchResult.DisplayType.YP, companyIntent);
        intentsByType.put(CoreSearchResult.DisplayType.WP, personIntent);
        intentsByType.put(CoreSearchResult.DisplayType.GEO, geoIntent);
        intentsByType.put(CoreSearchResult.DisplayType.WEBSHOP, webshopIntent);
    }

    private Intent getSearchIntentArgument() {
        return getArguments().getParcelable(SEARCH_INTENT_ARGUMENT_KEY);
    }

    private void saveIntents(Bundle outState) {
        outState.putParcelable(COMPANY_SEARCH_INTENT_KEY, intentsByType.get(CoreSearchResult.DisplayType.YP));
        outState.putParcelable(PERSON_SEARCH_INTENT_KEY, intentsByType.get(CoreSearchResult.DisplayType.WP));
        outState.putParcelable(GEO_SEARCH_INTENT_KEY, intentsByType.get(CoreSearchResult.DisplayType.GEO));
        outState.putParcelable(WEBSHOP_SEARCH_INTENT_KEY, intentsByType.get(CoreSearchResult.DisplayType.WEBSHOP));
    }

    /**
     * An initial search discards the intents of all other types. The intent is stored under the
     * current displayType, so that field must be updated first.
     */
    private void storeIntent(Intent searchIntent) {
        if (SearchParameters.isInitialSearch(searchIntent)) {
            intentsByType.clear();
        }
        intentsByType.put(displayType, searchIntent);
    }

    /**
     * Null when no search is stored for the active type.
     */
    protected Intent getActiveIntent() {
        return intentsByType.get(displayType);
    }

    private long getSearchResultId() {
        return SearchParameters.getSearchResultId(getActiveIntent());
    }

    protected CoreSearchMetaData getMetaData() throws SQLException {
        return queryHelper.getMetaDataForSearchResult(getSearchResultId());
    }

    /**
     * isTypeChanged is read while displayType still holds the old type, and the type is then taken
     * from the result. The menu is rebuilt on a type change or a yp proximity search (type 3).
     * scrollToTop is computed before storeIntent, from the intent stored so far. For example,
     * stored id 42 and result id 42 (a continued search) keep the position, while id 43 scrolls to
     * the top. Aborting stops lower-priority receivers from getting this result.
     */
    private void onSearchCompleted(Intent searchResult, BroadcastReceiver broadcastReceiver) {
        long searchResultId = SearchParameters.getSearchResultId(searchResult);
        DebugLog.logDebug(TAG, "Search Completed successfully with id " + searchResultId);
        boolean isTypeChanged = isTypeChanged();

        boolean ypProximity = (SearchParameters.getYpType(searchResult) == 3);

        displayType = CoreSearchResult.DisplayType.getDisplayTypeFromIntent(searchResult);
        if (isTypeChanged || ypProximity) {
            createContextMenu(searchResult);
        }
        typeSelector.setActiveType(displayType);
        // A new initial search of another type is left to other receivers
        if (!(SearchParameters.isInitialSearch(searchResult) && isTypeChanged)) {
            scrollToTop = displayType == null ||
                intentsByType.get(displayType) == null ||
                searchResultId != SearchParameters.getSearchResultId(intentsByType.get(displayType));
            storeIntent(searchResult);
            applySearchResults(searchResult, isTypeChanged);
            broadcastReceiver.abortBroadcast();
        }

    }

    /**
     * Used on failed searches. With searchLoaded false, updateHasMoreResults turns hasMore off, so
     * the pending row stops requesting more.
     */
    private void clearResults() {
        typeSelector.setActiveType(displayType);
        searchLoaded = false;
        pendingRowAdapter.resetPending();
        updateHasMoreResults();
    }

    private void handleSortIntent(Intent sortIntent) {
        sortResults(SortTypeExtras.getSortType(sortIntent), true);
    }

    /**
     * A missing position reads as the default -1 and throws. The cast holds because the receiver
     * calls this only for YP lists.
     */
    private void handleOfferAdIntent(Intent offerAdIntent) {
        int adPosition = offerAdIntent.getIntExtra("com.selvimex.core.android.search.service.OfferAdResultListPositionKey", -1);
        if (adPosition == -1) {
            throw new IllegalStateException("Received offer ad search complete action, but got no position.");
        }
        CompanyResultListAdapter adapter = (CompanyResultListAdapter) resultAdapter;
        adapter.loadCompanyAd(adPosition, SearchParameters.getSelvimexId(offerAdIntent));
    }

    /**
     * Each case first shows a toast, with the label formatted into the base string and rendered as
     * HTML, and then reorders. Proximity only requests the sort, which runs once location
     * connects, but scrollToTop is set in every case. A database error leaves the order and the
     * scroll flag unchanged.
     */
    private void sortResults(SortTypeExtras.SortType sortType, boolean showToast) {
        String toastFormatText = getActivity().getResources().getString(R.string.sorting_base);
        try {
            switch (sortType) {
                case ALPHABETICALLY:
                    if (showToast) {
                        Toast.makeText(getActivity(), Html.fromHtml(String.format(toastFormatText, getActivity().getResources().getString(R.string.sorting_alphabetic_on))), Toast.LENGTH_SHORT).show();
                    }
                    sortAlphabetical();
                    break;
                case PROXIMITY:
                    if (showToast) {
                        Toast.makeText(getActivity(), Html.fromHtml(String.format(toastFormatText, getActivity().getResources().getString(R.string.sorting_proximity_on))), Toast.LENGTH_SHORT).show();
                    }
                    requestLocationSort();
                    break;
                case RATING:
                    if (showToast) {
                        Toast.makeText(getActivity(), Html.fromHtml(String.format(toastFormatText, getActivity().getResources().getString(R.string.sorting_rating_on))), Toast.LENGTH_SHORT).show();
                    }
                    sortByRating();
                    break;
                case DEFAULT:
                    if (showToast) {
                        Toast.makeText(getActivity(), Html.fromHtml(String.format(toastFormatText, activeButtonText)), Toast.LENGTH_SHORT).show();
                    }
                    sortByDefault();
                    break;
                default:
                    throw new Error("Invalid sort type");
            }
            scrollToTop = true;
        } catch (SQLException e) {
            e.printStackTrace();
            DebugLog.logError(TAG, "could not sort list:" + e.getMessage());
        }
    }

    /**
     * With the adapter null, the next finished load builds a fresh one. Pending image downloads
     * and countdown callbacks tied to the old adapter are dropped.
     */
    private void destroyAdapter() {
        DebugLog.logDebug(TAG, "destroying adapter");
        unregisterSearchListeners();
        resultAdapter = null;
        imageLoader.cancelAll();
    }

    /**
     * The running search is cancelled first in both branches. A stored intent for the type is
     * shown straight from the database: new factory, header, menu and default order restarting the
     * loader. Without one, displayType is left unchanged and a new search for the type is
     * requested; onSearchCompleted updates the field when that result arrives.
     */
    private void switchDisplayType(CoreSearchResult.DisplayType displayType) {
        Intent nextSearch = intentsByType.get(displayType);
        PersistingXISearchService.cancelSearch(getActivity());
        destroyAdapter();
        if (nextSearch != null) {
            this.displayType = displayType;
            sendResultResumed(displayType, true);
            loaderFactory = createLoaderFactory(displayType);
            try {
                headerController.setSearchIntent(nextSearch);
                createContextMenu(nextSearch);
                sortByDefault();
                typeSelector.updateHitCounts(getSearchResultId());
            } catch (SQLException e) {
                DebugLog.logError(TAG, "Error setting list when changins search type");
                e.printStackTrace();
            }
        } else {
            DebugLog.logDebug(TAG, "Intent for type " + displayType.toString() + " is null. Forcing a new search");
            sendForceNewSearch(displayType);
        }
    }

    /**
     * Removes the countdown from both sources, so locationAndEmmaRunnable cannot run against an
     * adapter that was dropped.
     */
    private void unregisterSearchListeners() {
        emmaConnection.cancelRunWhenAvailable(countdownRunnable);
        locationClient.removeCallback(countdownRunnable);
    }

    /**
     * The requested type travels on the intent, so the receiver knows which kind of search to
     * start.
     */
    private void sendForceNewSearch(CoreSearchResult.DisplayType newType) {
        Intent forceNewSearch = new Intent("com.selvimex.core.android.search.fragment.SearchResultsFragment.ForceNewSearchAction");
        CoreSearchResult.DisplayType.setDisplayTypeOnIntent(forceNewSearch, newType);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(forceNewSearch);
    }

    /**
     * The parameter only gates the broadcast on a stored key. The broadcast copies the active
     * intent, which every caller has already switched to this type. The copy gets the resumed
     * action and the zoom flag, and the stored intent stays unchanged.
     */
    private void sendResultResumed(CoreSearchResult.DisplayType displayType, boolean isZooming) {
        if (intentsByType.containsKey(displayType)) {
            Intent activeSearchResultIntent = new Intent(getActiveIntent());
            activeSearchResultIntent.setAction("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentResumed");
            SearchParameters.setZoomToBoundingBox(activeSearchResultIntent, isZooming);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(activeSearchResultIntent);
        }
    }

    private void sendResultPaused() {
        Intent broadcast = new Intent("com.selvimex.core.android.search.fragment.SearchResultFragment.ResultFragmentPaused");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(broadcast);
    }

    /**
     * This and the sort helpers below set an order on the factory and restart loader 0.
     * onCreateLoader then builds the query with that order.
     */
    protected void sortAlphabetical() throws SQLException {
        loaderFactory.setOrderAlphabetical();
        restartLoader();
    }

    protected void sortByDistance(Location location) throws SQLException {
        loaderFactory.setOrderDistance(location);
        restartLoader();
    }

    protected void sortByRating() throws SQLException {
        loaderFactory.setOrderRating();
        restartLoader();
    }

    private void sortByDefault() throws SQLException {
        loaderFactory.setOrderDefault();
        restartLoader();
    }

    private void scrollToFirst() {
        getListView().setSelection(0);
    }
    /**
     * Older ListView versions reject a header added after an adapter is set. If an adapter is
     * present it is detached, the header is added, and pendingRowAdapter is reattached.
     */
    protected void setupListView() {
        if (getListAdapter() != null) {
            setListAdapter(null);
            getListView().addHeaderView(headerController.getView());
            setListAdapter(pendingRowAdapter);
        } else {
            getListView().addHeaderView(headerController.getView());
        }
    }

    private void closeOptionsMenu() {
        updateOptionsMenu(true);
    }

    /**
     * Always unchecks the options button. animated picks a slide-out close or an immediate hide.
     */
    private void updateOptionsMenu(boolean animated) {
        optionsButton.setChecked(false);
        if (animated) contextMenu.animateClose();
        else contextMenu.hideMenu();
    }

    /**
     * The search word and category fall back to empty strings when metadata cannot be read. YP,
     * UNKNOWN and WEBSHOP open the company detail, WP opens the person detail without category,
     * and GEO passes the location container id twice.
     */
    private void openDetail(String id) {
        String filterText = "";
        try {
            filterText = getMetaData().getSearchWord();
        } catch (SQLException e) {
        }
        String categoryStr = "";
        try {
            categoryStr = getMetaData().getGeoSearchWord();
        } catch (SQLException e) {
        }
        DebugLog.logInfo(TAG, "List item selected with selvimex id: %s for searchword: %s", id, filterText);
        switch (displayType) {
            case YP:
                CompanyDetailFragment.showCompanyDetail((BaseFragmentActivity) getActivity(), getDetailContainerId(), getPoiContainerId(), id, filterText, categoryStr, getSearchResultId());
                break;
            case UNKNOWN:
            case WEBSHOP:
                CompanyDetailFragment.showCompanyDetail((BaseFragmentActivity) getActivity(), getDetailContainerId(), getPoiContainerId(), id, filterText, categoryStr, getSearchResultId());
                break;
            case WP:
                PersonDetailFragment.newInstance((BaseFragmentActivity) getActivity(), getDetailContainerId(), getPoiContainerId(), id, filterText, getSearchResultId());
                break;
            case GEO:
                PoiLocationDetailFragment.newInstance((BaseFragmentActivity) getActivity(), getDetailContainerId(), getPoiContainerId(), getPoiContainerId(), id, getSearchResultId());
                break;
        }
    }

    /**
     * Both ids come from the arguments set in replace and read 0 when absent.
     */
    private int getPoiContainerId() {
        return getArguments().getInt(POI_DETAIL_PANE_ID_EXTRA);
    }

    private int getDetailContainerId() {
        return getArguments().getInt(DETAIL_PANE_ID_EXTRA);
    }

    /**
     * Uses whatever order and result id the factory holds. On a database error it returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        try {
            DebugLog.logDebug(TAG, "onCreateLoader()");
            return loaderFactory.createLoader();
        } catch (SQLException e) {
            DebugLog.logError(TAG, "Can not create loader for result list: " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The first load after destroyAdapter builds the adapter, fills its metadata and attaches the
     * wrapper; later loads only swap the cursor. searchLoaded must be true before
     * updateHasMoreResults runs. The countdown is armed again so the new rows get settings and
     * location.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        DebugLog.logDebug(TAG, "onLoadFinished() start");

        updateActiveButtonText(displayType);

        if (resultAdapter == null) {
            createAdapter(cursor);
            updateMetaData();
            setListAdapter(pendingRowAdapter);
        } else {
            resultAdapter.swapCursor(cursor);
        }
        resultAdapter.notifyDataSetChanged();
        searchLoaded = true;
        pendingRowAdapter.resetPending();

        updateHasMoreResults();

        if (scrollToTop) {
            scrollToFirst();
        }

        registerSearchListeners();

        DebugLog.logDebug(TAG, "onLoadFinished() end");
    }

    /**
     * Detaching the cursor stops the adapter from reading a cursor the loader has released.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        DebugLog.logDebug(TAG, "onLoaderReset()");
        if (resultAdapter != null) {
            resultAdapter.swapCursor(null);
        }
    }

    /**
     * Restarting id 0 discards the current loader and calls onCreateLoader with the factory's
     * current settings.
     */
    protected void restartLoader() {
        DebugLog.logDebug(TAG, "restartLoader()");
        getLoaderManager().restartLoader(0, null, this);
    }

    /**
     * The menu reports its own close, and the animated close also unchecks the options button.
     */
    @Override
    public void onClose() {
        closeOptionsMenu();
    }

    /**
     * Nothing happens here; hasMore, via updateHasMoreResults, already stops further loading.
     */
    @Override
    public void onAllLoaded() {
    }
}
