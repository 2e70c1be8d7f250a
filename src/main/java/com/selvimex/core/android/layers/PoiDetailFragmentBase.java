/*
 * Base fragment for a point-of-interest detail screen. It holds the lifecycle, broadcast and
 * top-bar button wiring, while subclasses supply the layout, labels, contact and locations.
 * Arguments stored by putArguments are read back through the id accessors. Buttons are enabled
 * only once their data arrives: setLocation stores the last location and, when it is valid, hands
 * routeRunnable to runWhenDocumentAvailable and starts a street view lookup whose answer arrives
 * in onStreetViewResult. Nearby-station searches started from a button report back through
 * searchResultReceiver, which is registered in onResume and unregistered in onPause.
 */
package com.selvimex.core.android.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.core.resources.R;
import com.selvimex.core.android.activity.BaseFragmentActivity;
import com.selvimex.core.android.contact.model.Contact;
import com.selvimex.core.android.controller.SearchBroadcastController;
import com.selvimex.core.android.detail.fragment.ContactOptionsDialog;
import com.selvimex.core.android.emma.EmmaConnection;
import com.selvimex.core.android.location.LocationServiceClient;
import com.selvimex.core.android.location.LocationUtils;
import com.selvimex.core.android.map.streetview.StreetViewActivity;
import com.selvimex.core.android.map.streetview.StreetViewLookup;
import com.selvimex.core.android.routesearch.NearbyStationsFragment;
import com.selvimex.core.android.routesearch.RouteSearchFragment;
import com.selvimex.core.android.search.service.HafasLocationSearchService;
import com.selvimex.core.android.search.service.SearchParameters;
import com.selvimex.core.android.search.service.SearchStateExtras;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;
import com.selvimex.core.android.searchapi.generic.model.Waypoint;
import com.selvimex.core.android.searchapi.getapi.model.StreetViewResponseResult;
import com.selvimex.core.android.searchapi.orm.CoreSearchDatabaseHelper;
import com.selvimex.core.android.searchapi.orm.CoreSearchQueryHelper;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchMetaData;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.NavigationLauncher;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.helpers.errors.ParseException;

import java.sql.SQLException;

public abstract class PoiDetailFragmentBase<T extends CoreSearchResultEntity> extends SearchBroadcastController implements StreetViewLookup.StreetViewListener
{
  
  /**
   * Stores the four values that the accessors below read back under the same keys, replacing any
   * arguments bundle detailFragment already had. containerId is used for the nearby-stations and
   * route fragments, and detailFragmentContainerId is passed on to route search.
   */
  static void putArguments(Fragment detailFragment, int containerId, int detailFragmentContainerId, String selvimexId, long searchDatabaseId)
  {
    Bundle arguments = new Bundle();
    arguments.putString("com.selvimex.core.android.poi.SelvimexIdFragmentArgument", selvimexId);
    arguments.putLong("com.selvimex.core.android.poi.SearchDatabaseIdFragmentArgument", searchDatabaseId);
    arguments.putInt("com.selvimex.core.android.poi.DetailFragmentContainerIdArgument", containerId);
    arguments.putInt("com.selvimex.core.android.poi.POI_DETAIL_FRAGMENT_CONTAINER_ID_ARGUMENT", detailFragmentContainerId);

    detailFragment.setArguments(arguments);
  }
  
  /**
   * Must be assigned by the subclass before onResume whenever a nonzero search database id is
   * present, because getLocation dereferences it and catches only MissingAPIPropertyException.
   */
  protected T               searchResult;
  protected EmmaConnection                  settingsManager;
  protected CoreSearchDatabaseHelper        databaseHelper;
  protected CoreSearchQueryHelper           queryHelper;
  protected LocationServiceClient           locationTracker;

  /**
   * Holds the location most recently passed to setLocation. routeRunnable, the nearby-stations
   * result handler and the street view details all read whatever value is stored when they run.
   */
  private Location lastLocation;

  private StreetViewLookup streetViewManager;
  

  public PoiDetailFragmentBase()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // streetViewLookup is a generic controller for street view lookups.
    streetViewManager = new StreetViewLookup(getActivity());
    // StreetViewLookup is built from getActivity(), so the fragment must already be attached when
    // onCreate runs.
    addController(streetViewManager);
    
    super.onCreate(savedInstanceState);
    
    // These helpers are created again on each onCreate. onPause unbinds settingsManager and
    // locationTracker, and onDestroy closes queryHelper.
    settingsManager = new EmmaConnection(getActivity());
    locationTracker = new LocationServiceClient(getActivity());
    queryHelper = CoreSearchQueryHelper.getQueryHelper(getActivity());
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);

    // Sent through the local broadcast manager each time the view is created, not each time the
    // fragment resumes.
    sendResumedBroadcast();

    return inflater.inflate(getLayoutId(), null);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    
    // Registered here and unregistered in onPause, so nearby-station results are handled only
    // while the fragment is resumed.
    registerSearchReceiver();
    
    // Subclass views are set up again on every resume, before the broadcasts below go out.
    setupViews();

    // getLong returns 0 when the argument is absent, so zero means there is no stored search
    // result to report.
    if(getSearchDatabaseId() != 0)
    {
      sendBroadcastAction("com.selvimex.core.android.controller.DetailFragmentResumed", getSearchDatabaseId(), false, getLocation());
    }

    sendBlurMapBroadcast(false);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    unregisterSearchReceiver();
    
    // Both queued runnables are cancelled before the settings service is unbound, so neither the
    // detail dialog nor the button binding runs after the pause.
    locationTracker.unbind();
    
    settingsManager.cancelRunWhenAvailable(detailRunnable);
    settingsManager.cancelRunWhenAvailable(routeRunnable);
    settingsManager.unbindService();
  }
  
  @Override
  public void onDetach()
  {
    super.onDetach();
    sendDetachedBroadcast();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // databaseHelper is created lazily by getDatabaseHelper and may still be null, whereas
    // queryHelper is always created in onCreate.
    if (databaseHelper != null)
    {
      databaseHelper.close();
    }
    queryHelper.close();
  }

  private BroadcastReceiver searchResultReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Only state 1 from the location search service's action is handled; the other action in the
      // filter, and any other state, fall through with no effect.
      if (SearchStateExtras.getSearchState(intent) == 1
        && "com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION".equals(intent.getAction()))
      {
        // -66 is the default returned when the extra is missing, so a broadcast without a result
        // id is treated like a failed search.
        long localSearchResultId = intent.getLongExtra("com.selvimex.core.android.search.service.SearchResultId", -66L);
        if(SearchStateExtras.hasAnyError(intent) || SearchStateExtras.hasNoHitsError(intent) || localSearchResultId == -66L)
        {
          Toast.makeText(getActivity(), R.string.pubtrans_no_nearby_station, Toast.LENGTH_SHORT).show();
        }
        else
        {
          try
          {
            // The nearby-stations fragment uses lastLocation as it is when the broadcast arrives,
            // not the location the button captured when it started the search.
            NearbyStationsFragment.newInstance((BaseFragmentActivity)getActivity(), getContainerId(), lastLocation, localSearchResultId, getPoiLabel());
          }
          catch (MissingAPIPropertyException e)
          {
            DebugLog.logDebug("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
            Toast.makeText(getActivity(), R.string.details_view_action_back, Toast.LENGTH_SHORT).show();
          }
        }
      }
    }
  };
  
  private void registerSearchReceiver()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.selvimex.core.android.search.service.StreetViewLookupService.STREET_VIEW_LOOKUP_SERVICE");
    filter.addAction("com.selvimex.core.android.search.service.HafasLocationSearchService.BROADCAST_ACTION");
    getActivity().registerReceiver(searchResultReceiver, filter);
  }

  private void unregisterSearchReceiver()
  {
    getActivity().unregisterReceiver(searchResultReceiver);
  }
  
  private Runnable routeRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // The three buttons are bound independently from the settings document, and a disabled
      // setting leaves its button untouched. Only the public transport button also rechecks
      // lastLocation here.
      if (settingsManager.getSettings().getAppSettings().isEnablePublicTransportationRoute() && LocationUtils.isValidLocation(lastLocation))
      {
        bindNearbyStations(lastLocation);
      }
      
      if(settingsManager.getSettings().getTurnByTurnNavigationSettings().isEnabled())
      {
        bindNavigation(lastLocation, settingsManager.getSettings().getTurnByTurnNavigationSettings().getnDriveNavigationIntentAction());
      }
      
      if(settingsManager.getSettings().getAppSettings().getRouteSettings().getSelvimexRouteSettings().isEnableSelvimexRoute())
      {
        bindRouteSearch();
      }
    }
  };

  private Runnable detailRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      showDetailDialog();
    }
  };
  

  protected void sendDetachedBroadcast()
  {
    Intent intent = new Intent();
    intent.setAction("com.selvimex.core.android.poi.PoiDetailFragmentDetached");
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  protected void sendResumedBroadcast()
  {
    Intent intent = new Intent();
    intent.setAction("com.selvimex.core.android.poi.PoiDetailFragmentResumed");
    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
  }

  protected String getSelvimexId()
  {
    // Returns null if no id was stored; if no arguments bundle was set at all, getArguments is
    // null and every accessor here throws.
    return getArguments().getString("com.selvimex.core.android.poi.SelvimexIdFragmentArgument");
  }

  protected long getSearchDatabaseId()
  {
    return getArguments().getLong("com.selvimex.core.android.poi.SearchDatabaseIdFragmentArgument");
  }

  protected int getContainerId()
  {
    return getArguments().getInt("com.selvimex.core.android.poi.DetailFragmentContainerIdArgument");
  }

  protected int getDetailContainerId()
  {
    return getArguments().getInt("com.selvimex.core.android.poi.POI_DETAIL_FRAGMENT_CONTAINER_ID_ARGUMENT");
  }

  protected CoreSearchDatabaseHelper getDatabaseHelper()
  {
    if (databaseHelper == null)
    {
      // Created on first use and then cached; onDestroy closes it only if this method was ever
      // called.
      databaseHelper = CoreSearchDatabaseHelper.getHelper(getActivity());
    }
    return databaseHelper;
  }

  protected CoreSearchMetaData getMetaData(long searchDatabaseId)
  {
    try
    {
      // A SQLException is logged and becomes null, which getSearchWord turns into an empty string.
      return queryHelper.getMetaDataForSearchResult(searchDatabaseId);
    }
    catch (SQLException e)
    {
      DebugLog.logError("com.selvimex.core.android.detail.fragment.PoiDetailFragment", "Failed to get CoreSearchMetaData from db");
    }

    return null;
  }
  
  @Override
  protected void configureIntent(Intent intent)
  {
    super.configureIntent(intent);
    
    // The selvimex id is always added before the label, so the search intent carries it even when
    // the label is missing.
    SearchParameters.setSelvimexId(intent, getSelvimexId());
    try
    {
      intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.POI_LABEL_KEY", getPoiLabel());
    }
    catch(MissingAPIPropertyException e)
    {
      intent.putExtra("com.selvimex.core.android.search.service.SearchParameters.POI_LABEL_KEY", R.string.unknown_name);
    }
  }
  
  protected Location getLocation()
  {
    try
    {
      // Only a missing API property is caught and turned into null; a null searchResult is not
      // guarded.
      return searchResult.getLocation();
    }
    catch (MissingAPIPropertyException e)
    {
      DebugLog.logError("com.selvimex.core.android.detail.fragment.PoiDetailFragment", "Failed to get location for item. " + e.getMessage());
      return null;
    }
  }

  protected String getSearchWord()
  {
    CoreSearchMetaData metaData = getMetaData(getSearchDatabaseId());
    return metaData != null ? metaData.getSearchWord() : "";
  }



  protected void setLocation(Location currentLocation)
  {
    lastLocation = currentLocation;
    
    // An invalid location is still stored but starts neither the route binding nor a street view
    // lookup. A valid one starts both, and each call queues a new lookup.
    if (LocationUtils.isValidLocation(lastLocation))
    {
      // routeRunnable may run after this method returns, once the settings document is available.
      settingsManager.runWhenDocumentAvailable(routeRunnable);
      streetViewManager.lookup(PoiDetailFragmentBase.this, new Waypoint(lastLocation));
    }
  }

  protected void bindShareButton()
  {
    TextView shareButton = (TextView) getView().findViewById(R.id.poiTopBarShareDetails);

    shareButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // showDetailDialog passes the settings to the dialog, so the tap waits until they are
        // available; onPause cancels a tap that is still waiting.
        settingsManager.runWhenDocumentAvailable(detailRunnable);
      }
    });
    shareButton.setEnabled(true);
  }

  private void bindRouteSearch()
  {
    try
    {
      // Route search uses the subclass's current location rather than lastLocation, captured at
      // binding time so later changes do not reach the click handler.
      final Location currentLocation = getCurrentLocation();
      if (LocationUtils.isValidLocation(currentLocation))
      {
        TextView searchButton = (TextView) getView().findViewById(R.id.poiTopBarRouteSearch);

        searchButton.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            
            RouteSearchFragment.showRoute((BaseFragmentActivity)getActivity(), getContainerId(), getDetailContainerId(), currentLocation.getLongitude(), currentLocation.getLatitude(), getRouteMode());
          }
        });
        searchButton.setEnabled(true);
      }
    }
    catch(MissingAPIPropertyException e)
    {
      // location unavailable; the button stays disabled
    }
  }

  private void bindNearbyStations(final Location location)
  {
    TextView searchButton = (TextView) getView().findViewById(R.id.poiTopBarNearbyStations);
    
    searchButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The coordinates are sent as decimal strings, longitude first, and the search result
        // comes back to searchResultReceiver.
        HafasLocationSearchService.startNearbySearch(getActivity(), String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
      }
    });
    searchButton.setEnabled(true);
  }

  protected void bindNavigation(final Location location, final String label)
  {
    TextView navigationButton = (TextView) getView().findViewById(R.id.poiTopBarNavigation);

    navigationButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Lets a subclass act before the navigation intent is launched; the default hook does
        // nothing.
        PoiDetailFragmentBase.this.onBeforeNavigate();
        NavigationLauncher.launchNavigation(getActivity(), label, location.getLatitude(), location.getLongitude());
      }
    });
    navigationButton.setEnabled(true);
  }

  private void showDetailDialog()
  {
    Contact contact = getContact();
    // Without a contact no dialog is shown, so the tap has no visible effect.
    if (contact != null)
    {
      ContactOptionsDialog dialog = ContactOptionsDialog.newInstance(getSearchWord(), getSelvimexId(), false);
      dialog.setContact(contact);
      dialog.setSettings(settingsManager.getSettings());
      dialog.show(getFragmentManager(), "POI_DETAIL_FRAGMENT");
    }
  }

  @Override
  public void onStreetViewResult(StreetViewResponseResult result)
  {
    // A null result or a ParseException leaves the street view button disabled without logging.
    if(result != null)
    {
      try
      {
        // The details combine the response with this fragment's id, label and address and with
        // lastLocation. A missing property is logged, and in every failure case the button is not
        // enabled here.
        final StreetViewDetails details = new StreetViewDetails(result, getId(), getPoiLabel(), getPoiAddress(), lastLocation);
        // Only valid details enable the button, and the click handler keeps these exact details.
        if (details.isValid())
        {
          TextView streetViewBtn = (TextView) getView().findViewById(R.id.poiTopBarStreetView);
          streetViewBtn.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              openStreetView(details);
            }
          });
          streetViewBtn.setEnabled(true);
        }
      }
      catch(ParseException e)
      {
      }
      catch(MissingAPIPropertyException e)
      {
        DebugLog.logError("CORE_POI_DETAIL_FRAGMENT_BASE", e.getMessage());
      }
    }
  }

  private void openStreetView(StreetViewDetails details)
  {
    Intent intent = new Intent(getActivity(), StreetViewActivity.class);
    SearchParameters.setSelvimexId(intent, getSelvimexId());
    // The details travel as an intent extra, so they must be one of the types Intent.putExtra
    // accepts.
    intent.putExtra("com.selvimex.core.android.searchapi.generic.model.StreetViewLocation.STREET_VIEW_LOCATION_INTENT_KEY", details);
    startActivity(intent);
  }

  /**
   * Called on every onResume, after the search receiver has been registered.
   */
  protected abstract void setupViews();

  protected abstract void setupListeners();

  protected abstract Contact getContact();

  protected abstract int getLayoutId();
  
  protected abstract String getRouteMode();

  /**
   * May throw when the location property is missing, in which case bindRouteSearch leaves the
   * route button untouched.
   */
  protected abstract Location getCurrentLocation() throws MissingAPIPropertyException;
  
  /**
   * Used for the nearby-stations fragment, the search intent label and the street view details,
   * and each caller handles the exception in its own way.
   */
  protected abstract String getPoiLabel() throws MissingAPIPropertyException;

  protected abstract String getPoiAddress();
  
  protected void onBeforeNavigate()
  {
    // hook for subclasses, called before navigation is launched
  }
}
