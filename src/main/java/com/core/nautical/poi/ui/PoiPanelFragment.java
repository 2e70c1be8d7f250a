package com.core.nautical.poi.ui;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.ais.holders.AisMarkers;
import com.core.nautical.firebase.share.ShareLocationDialog;
import com.core.nautical.map.NamedIndex;
import com.core.nautical.map.bounds.TaggedArrayList;
import com.core.nautical.map.mapper.MapPoiMapper;
import com.core.nautical.map.poi.MapPoiModel;
import com.core.nautical.plotter.PlotterToast;
import com.core.nautical.poi.model.UserPOIUI;
import com.core.nautical.poi.presenter.PoiCreatePresenter;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.route.BearingDistance;
import com.core.nautical.route.GeodesicCalculator;
import com.core.nautical.util.EventBusFacade;
import com.core.nautical.util.CoordinateFormatter;
import com.core.nautical.util.GeoMath;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.util.Collections;

/**
 * Fragment that shows a panel with options for the location users pressed on map.
 * The position is passed in the fragment arguments.
 */
public class PoiPanelFragment extends Fragment implements PoiPanelContract {

  PoiCreatePresenter presenter;
  ShareLocationDialog analytics;

  private View rootView;


  EventBusFacade eventBus;
  private MapPoiMapper mapper = new MapPoiMapper();
  private Location currentLocation;
  private Location pressedLocation;
  private boolean pendingMapUpdate;
  private GeodesicCalculator routeCalculator;
  private TextView distanceText;
  private SharedObjectServiceConnection<LocationService> locationService;
  private View addButton;
  private View shareButton;

  NauticalPreferences preferences;

  public PoiPanelFragment() {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The panel only works inside MapActivity; any other host throws ClassCastException here.
    // Injection must come first because the presenter, event bus and preferences are used below.
    final MapActivity activity = (MapActivity) getActivity();
    activity.getPoiVisitor().visitPoiHelper(this);

    // Arguments are set by show; a fragment created without them fails here with a
    // NullPointerException.
    pressedLocation = getPressedLocation();

    // draw marker on map only on first creation; after a restore it is drawn in onResume
    if (savedInstanceState == null) {
      postMarker(getPressedLocation());
    } else {
      pendingMapUpdate = true;
    }

    // The view is attached before the location so presenter callbacks can reach the panel.
    presenter.setView(this);
    presenter.setLocation(pressedLocation);

    addButton = rootView.findViewById(R.id.poi_add);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.createPoi();
      }
    });
    shareButton = rootView.findViewById(R.id.poi_share);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Shares the pressed point, not the device position.
        analytics.showShareDialog(getContext(), pressedLocation);
      }
    });

    // On first creation no fix has arrived yet, so the distance is filled in later by
    // locationUpdater.
    if(currentLocation != null) {
      updateDistance();
    }

    setupTouchListeners();
  }

  /**
   * Needs both currentLocation and pressedLocation non-null. The check on distanceText skips calls
   * before onCreateView. The Vincenty distance is in metres; 1852 m is one nautical mile by
   * definition.
   */
  private void updateDistance() {
    if(distanceText != null) {
      BearingDistance bearingDistance = routeCalculator
              .calculateVincenty(
                      currentLocation.getLatitude(),
                      currentLocation.getLongitude(),
                      pressedLocation.getLatitude(),
                      pressedLocation.getLongitude()
              );
      distanceText.setText(CoordinateFormatter.formatNauticalMiles(GeoMath.metersToNm(bearingDistance.getDistance())));
    }
  }

  private void setupTouchListeners() {
    // do nothing on panel click
    // this is important since we don't want panel container to
    // receive touch event when click on the panel itself
    rootView.findViewById(R.id.long_press_panel).setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
      }
    });

    // pop current fragment off when clicked somewhere else on container
    // listen on container and not on panel
    // any click on other than panel will pop the fragment
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        // The name must match the one given to addToBackStack in show; INCLUSIVE also pops this
        // panel's own entry.
        getActivity().getSupportFragmentManager()
                .popBackStack("com.selvimex.nautical.MapLongPressFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
      }
    });
  }

  /**
   * Get the location of the latest long press from the bundle.
   *
   * @return The location of the latest long press.
   */
  private Location getPressedLocation() {
    // The key must match the one written in show.
    return getArguments().getParcelable("com.selvimex.nautical.MapLongPressFragment.LOCATION_ARG");
  }

  /**
   * Draws a marker at the specified location.
   *
   * @param location The exact position to draw marker based on.
   */
  private void postMarker(Location location) {
    // Each post replaces the tagged map layer; onDestroyView posts an empty model to clear it.
    eventBus.post(new TaggedArrayList(mapper.createLocationModel(location)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.poi_panel_fragment, container, false);
    distanceText = ((TextView) rootView.findViewById(R.id.poi_distance));
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onViewCreated, so the calculator exists before the first distance
    // update.
    locationService = new SharedObjectServiceConnection<>(getActivity(), new Intent(getActivity(), LocationService.class));
    routeCalculator = new GeodesicCalculator();
  }

  @Override
  public void onResume() {
    super.onResume();

    if (pendingMapUpdate) {
      // Draws the marker that was deferred when the view was restored from saved state.
      postMarker(getPressedLocation());
      pendingMapUpdate = false;
    }

    locationService.addCallback(locationUpdater);
  }

  private Runnable locationUpdater = new Runnable() {
    @Override public void run() {
      // Positions are read only with a fix, so currentLocation stays null until the first one.
      if(locationService.getService().isLocationAvailable()) {
        currentLocation = locationService.getService().getLastLocation();
        // the pressed location is needed to compute the distance
        if(pressedLocation != null) {
          updateDistance();
        }
      }
    }
  };

  public static void show(Location location, FragmentActivity activity, int containerLayout) {
    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
    PoiPanelFragment fragment = new PoiPanelFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable("com.selvimex.nautical.MapLongPressFragment.LOCATION_ARG", location);
    fragment.setArguments(arguments);
    int fade_in = R.anim.fade_in;
    int fade_out = R.anim.fade_out;
    // The same fade is used for entering, exiting and popping the back stack.
    fragmentTransaction.setCustomAnimations(fade_in, fade_out, fade_in,
        fade_out);
    fragmentTransaction.replace(containerLayout, fragment, "MAP_LONG_PRESS_PANEL_FRAGMENT");
    fragmentTransaction.addToBackStack("com.selvimex.nautical.MapLongPressFragment");
    // Allows showing the panel after the activity saved its state, at the cost of losing the
    // transaction if the activity is restored.
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public void onDestroyView() {
    MapPoiModel model = mapper.createEmptyModel();
    eventBus.post(new TaggedArrayList(model)); // remove all
    super.onDestroyView();
  }

  @Override public void onPoiSelected(UserPOIUI poi) {
    // The user POI layer is switched on first so the selected POI is visible when its model is
    // posted.
    if(!preferences.isUserPoiEnabled()) {
      preferences.setUserPoiEnabled(true);
    }
    MapPoiModel model = mapper.createPoiModel(Collections.singletonList(poi));
    eventBus.post(new TaggedArrayList(model));
    getFragmentManager().beginTransaction().remove(this).commit();
    eventBus.post(new NamedIndex(poi.getId(), poi.getIdForMap()));
  }

  @Override public void onPause() {
    super.onPause();
    // Pending presenter work is cancelled whenever the panel leaves the foreground, and the
    // location service is let go; onResume binds it again.
    presenter.cancel();
    locationService.unbind();
  }

  @Override public void onClose() {
    eventBus.post(new AisMarkers());
  }


  @Override public void showLimitExceeded() {
    Toast.makeText(getContext(), "POI limit exceeded", Toast.LENGTH_SHORT).show();
  }

  @Override public void showError() {
    PlotterToast.showUnexpectedError(getContext());
  }

  @Override
  public void setAddEnabled(boolean enabled) {
    // addButton is only set in onViewCreated; an earlier call throws NullPointerException.
    addButton.setEnabled(enabled);
  }
}
