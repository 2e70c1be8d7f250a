/*
 * Builds the menu that offers ways to widen a search: search again at a wider zoom, search around
 * a reverse-geocoded place name, or search the whole country. setSearchIntent reads the search
 * parameters and, for YP results only, shows the menu and waits for a location. Once a location
 * exists, a reverse geocode runs, and its broadcast leads to reverseGeocodeRunnable, which builds
 * the option rows. A click hands the matching search runnable to emmaManager and then notifies the
 * close listener. emmaManager and the two service connections are created in onCreate and unbound
 * in onPause, so that order of calls must hold.
 */
package com.selvimex.core.android.search.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.orm.OrmLiteFragmentViewController;
import com.selvimex.core.android.search.service.PersistingXISearchService;
import com.selvimex.core.android.search.service.ReverseGeocodingService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.getapi.model.GeocodingResponse;
import com.selvimex.core.android.searchapi.getapi.model.Location;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult.DisplayType;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.util.CountdownRunnable;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.LinkedHashMap;

/**
 * Controller for displaying the expand search options
 * 
 */
public class ProximityMenuFragmentViewController extends OrmLiteFragmentViewController {

  /**
   * The class name is used as a prefix so this key cannot collide with other entries in the shared
   * Bundle.
   */
  private static final String SAVED_ZOOM_LEVEL_KEY = ProximityMenuFragmentViewController.class.getName()
      + ".SAVED_ZOOM_LEVEL_KEY";

  private SharedObjectServiceConnection<ReverseGeocodingService> reverseGeocodingConnection;
  private EmmaConnection emmaManager;

  /**
   * Filled by locationUpdateRunnable and used as the search origin by both move searches below.
   */
  private SharedObjectServiceConnection<LocationService> locationConnection;
  private android.location.Location currentLocation;

  private ViewGroup optionsContainer;
  protected CoreSearchQueryHelper queryHelper;

  /**
   * These four fields come from the search intent in readIntentExtras. locationName is the
   * exception and is set from the reverse-geocode response.
   */
  private String searchWord;
  private String geoAreaName;
  private android.location.Location proximityLocation;
  private String locationName;

  /**
   * Restored in onCreate, replaced by readIntentExtras, and then stepped by zoomRunnable through
   * PersistingXISearchService.computeZoom.
   */
  private int zoomLevel;
  private String proximityText;
  private String wholeCountryText;

  /**
   * Whole-country search: the geo area argument is the country value from the API settings.
   */
  private Runnable moveSearchRunnable = new Runnable() {
    @Override
    public void run() {
      int numberOfHits = emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet();
      PersistingXISearchService.startProximitySearch(
          mContext, 
          searchWord, 
          geoAreaName, 
          numberOfHits, 
          currentLocation, 
          emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getGeoAreaValueForCountry(), 
          zoomLevel, 
          SearchParameters.SearchPhase.MOVE, 
          false); 
    }
  };
  
  /**
   * Identical to moveSearchRunnable except that the geo area argument is the reverse-geocoded
   * locationName.
   */
  private Runnable cityMoveSearchRunnable = new Runnable() {
    @Override
    public void run() {
      int numberOfHits = emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet();
      PersistingXISearchService.startProximitySearch(
          mContext, 
          searchWord, 
          geoAreaName, 
          numberOfHits, 
          currentLocation, 
          locationName, 
          zoomLevel, 
          SearchParameters.SearchPhase.MOVE, 
          false);
    }
  };

  /**
   * Acts only when the current results are YP hits and the action is the reverse-geocode
   * broadcast. Any other display type leaves the menu unbuilt.
   */
  private BroadcastReceiver reverseGeocodeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      /*
       * only show this menu when the user is looking at local hits.
       */
      if (CoreSearchResult.DisplayType.YP.equals(displayType)
          && "com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH".equals(intent.getAction())) {
        // Only search state 1 triggers the menu build. Other states from the same action are
        // ignored.
        if (1 == SearchStateExtras.getSearchState(intent)) {
          onReverseGeocodeResult();
        }
      }
    }
  };

  /**
   * Registered as a location callback in readProximityIntent. With no location available it does
   * nothing, so no reverse geocode starts.
   */
  private Runnable locationUpdateRunnable = new Runnable() {
    @Override
    public void run() {
      if (locationConnection.getService().isLocationAvailable()) {
        currentLocation = locationConnection.getService().getLastLocation();
        startReverseGeocode();
      }
    }
  };
  
  /**
   * Runs after the reverse geocode result and emmaManager are both ready. It rebuilds optionRows
   * from scratch and then pushes them into the view with refreshOptions.
   */
  private Runnable reverseGeocodeRunnable = new Runnable() {
    @Override
    public void run() {

      // remove all options rows
      clearOptionRows();

      // get location name and boolean to decide which name to use
      boolean useCityName = emmaManager.getSettings().getReverseGeocodeLookupSettings().isUseCityAsGeoArea();
      proximityText = mContext.getResources().getString(R.string.proximity_menu_option_x_in_y);
      wholeCountryText = mContext.getResources().getString(R.string.proximity_menu_option_whole_country);

      // get the geoSearchWord
      CoreSearchMetaData metaData = getMetaData(searchResultId);
      GeocodingResponse response = reverseGeocodingConnection.getService().getResponse();
      if (response.getLocations() != null) {
        if (response.getLocations().length > 0) {
          // Each location overwrites locationName, so the last location that has a usable name
          // wins. The city is used only when settings ask for it; otherwise the municipality is
          // used.
          for (Location loc : response.getLocations()) {
            if (useCityName && loc.getCity() != null) {
              locationName = loc.getCity();
            } else if (loc.getMunicipality() != null) {
              locationName = loc.getMunicipality();
            }
          }
        }
      }
      // metaData comes from getMetaData, which yields null when the database query fails.
      String geoSearchWord = metaData.getGeoSearchWord();
      
      /*
       * If no geoSearchWord exist we need to show Expand search option
       */
      if (StringUtils.isBlank(geoSearchWord)) {
        // A blank geoSearchWord means the search had no place term, so the zoom-based expand
        // option is offered first.
        addOptionRow(Html.fromHtml(mContext.getResources().getString(R.string.proximity_menu_expand_search_option)),
            expandSearchClickListener);

        // if we have locationName, add location butten
        if (!StringUtils.isBlank(locationName)) {
          // The format fills the two placeholders of proximity_menu_option_x_in_y with the search
          // word and the place name. Html.fromHtml then renders any markup in the resource.
          addOptionRow(Html.fromHtml(String.format(proximityText + "", searchWord, locationName)), cityClickListener);
        }

      } else if (!StringUtils.isBlank(locationName) && !StringUtils.isEqualIgnoreCase(locationName, geoSearchWord)) {

        /*
         * If the locationName is "new" from the geoSearchWord then add a option row from it instead
         */
        addOptionRow(Html.fromHtml(String.format(proximityText + "", searchWord, locationName)), cityClickListener);
      }

      // always offer the option for the whole country
      String wholeCountryButtonMsg = String.format(proximityText + "", searchWord, wholeCountryText);
      // Added in every branch. If locationName is "Lund" and geoSearchWord is "lund", no city row
      // is added because the comparison ignores case, and this row is the only one.
      addOptionRow(Html.fromHtml(wholeCountryButtonMsg), wholeCountryClickListener);

      // take the new option rows an populate the optionsContainer
      refreshOptions();

    }
  };
  private OnCloseListener closeListener;
  /**
   * Keyed by display text, so a repeated text is added once. Insertion order fixes the order of
   * rows on screen.
   */
  private LinkedHashMap<CharSequence, ViewGroup> optionRows = new LinkedHashMap<CharSequence, ViewGroup>();
  private LayoutInflater inflater;
  private boolean forceSearch;
  /**
   * Steps the zoom from the metadata's recommended zoom and the configured limits. It searches
   * again only if the result stays within those limits.
   */
  private Runnable zoomRunnable = new Runnable() {
    @Override
    public void run() {
      CoreSearchMetaData metaData = getMetaData(searchResultId);
      int recommendedZoom = metaData.getZoom();
      int minZoom = emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getMinZoomLevel();
      int maxZoom = emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getMaxZoomLevel();
      
      zoomLevel = PersistingXISearchService.computeZoom(zoomLevel, recommendedZoom, minZoom, maxZoom);
      
      // For example, with minZoom 5 and maxZoom 15, a computed zoom of 16 shows the no-more-hits
      // toast instead of searching.
      if (zoomLevel >= minZoom && zoomLevel <= maxZoom) {
        searchAtZoom(searchWord, geoAreaName, proximityLocation, zoomLevel);
      } else {
        showNoMoreHitsToast();
      }
    }
  };

  /**
   * Registered with both the reverse-geocoding connection and emmaManager, and set up with a count
   * of 2 in onReverseGeocodeResult.
   */
  private CountdownRunnable emptyCollectionHandler = new CountdownRunnable();

  private CoreSearchResult.DisplayType displayType;

  private String noMoreHitsMessage;

  /**
   * The last accepted counts. loadProximityFromDatabase compares new database values against them
   * to decide whether a newer result added hits.
   */
  private long fetchedCompanyCount;
  private long totalHits;

  private long searchResultId;

  @Override
  public OrmLiteSqliteOpenHelper getHelper() {
    return getDatabaseHelper();
  }

  /**
   * @param context
   *          - Context to handle activity lifecycle methods.
   * @param closeListener
   *          - Listener for when this list of options should close.
   */
  public ProximityMenuFragmentViewController(Context context, OnCloseListener closeListener) {
    super(context);
    inflater = LayoutInflater.from(context);
    setCloseListener(closeListener);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The view must be inflated before the findViewById calls below. The restored zoomLevel holds
    // only until setSearchIntent reads a new one from the intent.
    inflateView(R.layout.proximity_menu_options_layout);

    setUpperCaseText((TextView) getView().findViewById(R.id.proximity_option_message_textview),
        R.string.proximity_menu_expand_search_header);
    optionsContainer = (ViewGroup) getView().findViewById(R.id.menu_content_container);

    if (savedInstanceState != null) {
      zoomLevel = savedInstanceState.getInt(SAVED_ZOOM_LEVEL_KEY);
    }

    emmaManager = new EmmaConnection(mContext);
    reverseGeocodingConnection = new SharedObjectServiceConnection<ReverseGeocodingService>(mContext, new Intent(mContext,
        ReverseGeocodingService.class));
    locationConnection = new SharedObjectServiceConnection<LocationService>(mContext, new Intent(mContext, LocationService.class));
    queryHelper = CoreSearchQueryHelper.getQueryHelper(mContext);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putInt(SAVED_ZOOM_LEVEL_KEY, zoomLevel);
  }

  @Override
  public void onResume() {
    super.onResume();
    registerReverseGeocodeReceiver();
  }

  /**
   * Callbacks are removed before unbinding so that no pending runnable fires against an unbound
   * connection. The receiver registered in onResume is released here as well.
   */
  @Override
  public void onPause() {
    super.onPause();
    unregisterReverseGeocodeReceiver();

    emmaManager.cancelRunWhenAvailable(emptyCollectionHandler);
    reverseGeocodingConnection.removeCallback(emptyCollectionHandler);
    locationConnection.removeCallback(locationUpdateRunnable);
    emmaManager.cancelRunWhenAvailable(zoomRunnable);
    
    emmaManager.unbindService();
    reverseGeocodingConnection.unbind();
    locationConnection.unbind();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    queryHelper.close();
  }

  /**
   * Registered in onResume and unregistered in onPause, so broadcasts are handled only while this
   * controller is resumed.
   */
  private void registerReverseGeocodeReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.selvimex.core.android.search.service.ReverseGeocodingService.REVERSE_GEOCODE_SEARCH");
    mContext.registerReceiver(reverseGeocodeReceiver, intentFilter);
  }

  private void unregisterReverseGeocodeReceiver() {
    mContext.unregisterReceiver(reverseGeocodeReceiver);
  }

  private void readIntentExtras(Intent intent) {
    searchWord = SearchParameters.getSearchPhrase(intent);
    geoAreaName = SearchParameters.getRelevanceLevel(intent);
    proximityLocation = SearchParameters.getLocation(intent);
    zoomLevel = SearchParameters.getZoomLevel(intent);
    searchResultId = SearchParameters.getSearchResultId(intent);
    displayType = DisplayType.getDisplayTypeFromIntent(intent);
  }

  /**
   * Database counts are read only for a successful state-1 intent whose YP type is 3. Other
   * successful intents reset both counts to 0. The location callback is added in every case, so
   * the menu rebuild path starts regardless of search state.
   */
  private void readProximityIntent(Intent intent) {
    forceSearch = SearchParameters.isMapSearch(intent);

    if (SearchStateExtras.getSearchState(intent) == 1) {
      if (SearchStateExtras.isSuccess(intent)) {
        if (SearchParameters.getYpType(intent) == 3) {
          loadProximityFromDatabase(intent);
        } else {
          fetchedCompanyCount = 0;
          totalHits = 0;
        }
      }
    }
    locationConnection.addCallback(locationUpdateRunnable);
  }

  /**
   * The local fetchedCompanyCount shadows the field. The field changes only in the else branch.
   */
  private void loadProximityFromDatabase(Intent intent) {
    searchResultId = SearchParameters.getSearchResultId(intent);
    try {
      CoreSearchResult coreSearchResult = getDatabaseHelper().getCoreSearchResultDao().queryForId(searchResultId);

      long fetchedCompanyCount = getFetchedCompanyCount(searchResultId);
      long totalHitsInProximity = coreSearchResult.getTotalNumberOfHitsInProximity();

      // Example: stored totals are 40 hits with 20 fetched. New values of 40 and 20 show the
      // toast. New values of 40 and 30 store 30. A new total of 50 stores both values.
      if (hasMoreResults(totalHitsInProximity) && !isNewResultAvailable(fetchedCompanyCount, totalHitsInProximity)) {
        DebugLog.logDebug("CORE_PROXIMITY_MENU_FRAGMENT_VIEW_CONTROLLER", "No more search results in the current results");
        showNoMoreHitsToast();
      } else {
        this.fetchedCompanyCount = fetchedCompanyCount;
        this.totalHits = totalHitsInProximity;
      }
    } catch (SQLException e) {
      DebugLog.logError("CORE_PROXIMITY_MENU_FRAGMENT_VIEW_CONTROLLER", "unable to get total hits in proximity from local database.");
      e.printStackTrace();
    }
  }

  /**
   * Only compares the stored total with the given one. It is true when the total is unchanged.
   */
  private boolean hasMoreResults(long totalHits) {
    return this.totalHits == totalHits;
  }

  /**
   * True only when the total is unchanged and more companies have been fetched than last recorded.
   */
  protected boolean isNewResultAvailable(long fetchedCompanyCount, long totalHits) {
    return hasMoreResults(totalHits) && fetchedCompanyCount > this.fetchedCompanyCount;
  }
  
  private void showNoMoreHitsToast() {
    noMoreHitsMessage = String.format(mContext.getResources().getString(R.string.no_more_hits_message),
        searchWord);
    Toast.makeText(mContext, Html.fromHtml(noMoreHitsMessage), Toast.LENGTH_LONG).show();
  }

  /**
   * Use the ReverseGeocodeService to get City/Municipality Name
   */
  protected void startReverseGeocode() {
    int radius = 200;
    ReverseGeocodingService.startReverseGeocode(mContext, currentLocation, radius);
  }

  /**
   * The countdown is handed to both sources before setup gives it reverseGeocodeRunnable and the
   * count of 2.
   */
  public void onReverseGeocodeResult() {

    reverseGeocodingConnection.addCallback(emptyCollectionHandler);
    emmaManager.runWhenDocumentAvailable(emptyCollectionHandler);
    emptyCollectionHandler.setup(reverseGeocodeRunnable, 2);

  }

  private void clearOptionRows() {
    optionRows.clear();
  }

  /**
   * Texts are compared with equals on CharSequence. A Spanned from Html.fromHtml may not equal
   * another Spanned with the same text, so this check may not catch visually identical rows.
   */
  private void addOptionRow(CharSequence optionText, OnClickListener clickListener) {

    boolean duplicate = false;

    for (CharSequence s : optionRows.keySet()) {
      if (s.equals(optionText)) {
        duplicate = true;
      }
    }
    if (!duplicate) {
      ViewGroup optionRow = createOptionRow(optionText, clickListener);
      optionRows.put(optionText, optionRow);
    }
  }

  /**
   * Inflated with attachToRoot false so the row gets layout params from optionsContainer without
   * being added yet. refreshOptions adds it later. The tag holds the option text.
   */
  private ViewGroup createOptionRow(CharSequence optionText, OnClickListener clickListener) {

    ViewGroup optionRow = (ViewGroup) inflater.inflate(R.layout.search_result_proximity_options_row_layout,
        optionsContainer, false);
    optionRow.setTag(optionText);

    optionRow.setClickable(true);
    optionRow.setOnClickListener(clickListener);

    TextView optionRowTextView = (TextView) optionRow.findViewById(R.id.proximity_option_text);
    optionRowTextView.setText(optionText);
    return optionRow;
  }

  /**
   * The container is emptied before the rows are added in map order. With no rows, the container
   * stays empty and visibility is left unchanged.
   */
  private void refreshOptions() {
    if (optionsContainer.getChildCount() > 0) {
      optionsContainer.removeAllViews();
    }
    if (!optionRows.isEmpty()) {
      // show the options menu
      setContentVisible(true);
      for (ViewGroup view : optionRows.values()) {
        optionsContainer.addView(view);
      }
    }
  }
  
  /**
   * The click handlers go through here, so each search runnable, which reads
   * emmaManager.getSettings(), runs via emmaManager.runWhenDocumentAvailable.
   */
  protected void postRunnable(Runnable runnable) {
    emmaManager.runWhenDocumentAvailable(runnable);
  }

  /**
   * Unlike the move searches, this passes null as the geo area value. The forceSearch flag comes
   * from the map-search flag read in readProximityIntent.
   */
  private void searchAtZoom(String searchTerm, String geoAreaName, android.location.Location location, int zoomLevel) {
    int numberOfHits = emmaManager.getSettings().getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet();
    PersistingXISearchService.startExpandCurrentSearch(
        mContext, 
        searchTerm, 
        geoAreaName, 
        numberOfHits, 
        location, 
        null, 
        zoomLevel, 
        SearchParameters.SearchPhase.MOVE, 
        forceSearch);
  }

  private OnClickListener cityClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      postRunnable(cityMoveSearchRunnable);
      notifyClose();
    }
  };

  private OnClickListener wholeCountryClickListener = new OnClickListener() {

    @Override
    public void onClick(View v) {
      postRunnable(moveSearchRunnable);
      notifyClose();
    }
  };

  /**
   * Runs the expanded search once the document is available.
   */
  private OnClickListener expandSearchClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      emmaManager.runWhenDocumentAvailable(zoomRunnable);
      notifyClose();
    }
  };

  /**
   * Returns null when the query throws. The error is only logged.
   */
  private CoreSearchMetaData getMetaData(long searchResultIdentifier) {
    CoreSearchMetaData queryResult = null;
    try {
      queryResult = queryHelper.getMetaDataForSearchResult(searchResultIdentifier);
    } catch (SQLException e) {
      DebugLog.logError("CORE_PROXIMITY_MENU_FRAGMENT_VIEW_CONTROLLER", "Failed to get CoreSearchMetaData from db");
    }

    return queryResult;
  }

  /**
   * Returns 0 when the query throws, which loadProximityFromDatabase then treats as the fetched
   * count.
   */
  private long getFetchedCompanyCount(long searchResultId) {
    long fetchCount = 0;
    try {
      fetchCount = queryHelper.getNumberOfFetchedCompanies(searchResultId);
    } catch (SQLException e) {
      DebugLog.logError("CORE_PROXIMITY_MENU_FRAGMENT_VIEW_CONTROLLER", "Failed to get number of fetched companies from db");
    }

    return fetchCount;
  }

  /**
   * Currently Core uses its own subclass of OrmLiteSqliteOpenHelper.
   * 
   * @return The helper to provide access to the database.
   */
  public CoreSearchDatabaseHelper getDatabaseHelper() {
    // Fetched lazily on first use. The cast relies on mDatabaseHelper being set only here.
    if (mDatabaseHelper == null) {
      mDatabaseHelper = CoreSearchDatabaseHelper.getHelper(mContext);
    }

    return (CoreSearchDatabaseHelper) mDatabaseHelper;
  }

  /**
   * @param closeListener
   *          - Listener for when this list of options should close.
   */
  public void setCloseListener(OnCloseListener closeListener) {
    this.closeListener = closeListener;
  }

  /**
   * The intent extras must be read first, because updateVisibility and the YP check both use the
   * displayType set by readIntentExtras.
   */
  public void setSearchIntent(Intent intent) {
    readIntentExtras(intent);
    updateVisibility();
    if (displayType.equals(DisplayType.YP)) {
      readProximityIntent(intent);
    }
  }

  private void updateVisibility() {
    if (displayType == DisplayType.YP) {
      setContentVisible(true);
    } else {
      setContentVisible(false);
    }
  }

  private void setUpperCaseText(TextView view, int stringResourceId) {
    view.setText(mContext.getResources().getString(stringResourceId).toUpperCase());
  }

  private void setContentVisible(boolean visible) {
    mView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  private void notifyClose() {
    if (closeListener != null) {
      closeListener.onClose();
    }
  }

  /**
   * Returns null because the view is built in onCreate through inflateView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  /**
   * Called for when a the controller wants it's surrounding views to close.
   */
  public interface OnCloseListener {
    public void onClose();
  }
}
