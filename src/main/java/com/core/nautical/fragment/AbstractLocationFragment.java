/*
 * Shows the last known position, the speed in knots and the bearing, all taken from a
 * LocationService reached through a shared service connection. Two triggers lead to
 * updateLocationData: a local broadcast receiver and a callback on the connection, both added in
 * onStart and removed in onStop. Subclasses must assign the TextView fields when they build their
 * view, because every update reads them, and must implement updateLocation, clearLocationData and
 * getFragmentTag. A FlagBox subscriber on the application event bus hides the whole view while the
 * flag is enabled and shows it again when the flag is cleared.
 */
package com.core.nautical.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.ais.suggest.common.FlagBox;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.util.LocationTextStyler;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.shared.object.service.SharedObjectServiceConnection;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to display location data
 */
public abstract class AbstractLocationFragment extends Fragment {
  public final static String TAG = AbstractLocationFragment.class.getCanonicalName();
  /**
   * Pattern 0.0 keeps one decimal place; for example, 9.7192 knots is shown as 9.7.
   */
  private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.0");
  /**
   * Rounds the bearing to whole degrees; for example, 87.4 becomes 87.
   */
  private static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("0");
  /**
   * Created in onCreate; updateLocationData reads from it only while isConnected is true.
   */
  protected SharedObjectServiceConnection<LocationService> locationService;
  protected NauticalPreferences preferences;

  /**
   * TextViews
   */
  protected TextView latLonText;
  protected TextView headingText;
  protected TextView headingLabel;
  protected TextView speedText;
  protected TextView speedLabel;
  protected TextView requiresProText;

  /**
   * Replaced on each update that finds a non-null location.
   */
  private Location lastLocation;
  /**
   * The same instance is passed to addCallback in onStart and to removeCallback in onStop, so the
   * pair must keep using this field.
   */
  private Runnable updateTask = new Runnable() {

    @Override
    public void run() {
      updateLocationData();
    }
  };

  /**
   * Ignores the intent contents and reads the location again from the service.
   */
  private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      updateLocationData();
    }
  };

  /*
  This listener hides the view of this fragment while the flag of the event
  is set and shows it again when it is cleared.
   */
  private EventSubscriber locationListener =
      new EventSubscriber() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(FlagBox event) {
          // The view may already be destroyed
          if (getView() == null) {
            return;
          }

          if (event.enabled) {
            getView().setVisibility(View.GONE);
          }
          else {
            getView().setVisibility(View.VISIBLE);
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    DebugLog.logDebug(TAG, "onCreate");
    Context context = getActivity().getApplicationContext();

    locationService =
        new SharedObjectServiceConnection<>(context,
            new Intent(context, LocationService.class));

    preferences = new NauticalPreferences(getActivity());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration here is paired with unregistration in onStop; registering again without that
    // would make EventBus throw for a duplicate subscriber.
    EventBus bus = CoreApplication.getEventBus();
    bus.register(locationListener);

    DebugLog.logDebug(TAG, "onStart");

    // The receiver fires only for broadcasts whose action equals this exact string.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(locationReceiver, new IntentFilter(
            "com.selvimex.core.android.location.locationService.LOCATION_BROADCAST_ACTION"));
    // This is a second trigger besides the broadcast; both paths end in updateLocationData.
    locationService.addCallback(updateTask);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus bus = CoreApplication.getEventBus();
    bus.unregister(locationListener);
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(locationReceiver);
    locationService.removeCallback(updateTask);
    locationService.unbind();
  }

  /**
   * Replace old fragment with ours
   */
  public void show(FragmentActivity activity, int containerId) {
    FragmentManager manager = activity.getSupportFragmentManager();
    FragmentTransaction ft = manager.beginTransaction();

    // Adds no back stack entry and stores the fragment under the subclass tag, so a lookup by
    // getFragmentTag finds this instance.
    ft.replace(containerId, this, getFragmentTag());
    ft.commit();
  }

  /**
   * Remove self since we no longer need to be visible
   */
  public void popFromBackStack() {
    FragmentManager manager = getActivity().getSupportFragmentManager();
    // show adds no back stack entry, so the fragment is removed directly.
    manager.beginTransaction().remove(this).commit();
  }

  protected void updateLocationData() {
    DebugLog.logDebug(TAG, "Update location data");
    // Until the service is bound it returns without touching the views, so the text from the
    // previous update stays on screen.
    if (!locationService.isConnected()) {
      return;
    }

    Location location = locationService.getService().getLastLocation();

    if (location != null) {
      // Each field is written only while its view is visible, so a hidden field keeps its old
      // text.
      if (latLonText.getVisibility() == View.VISIBLE) {
        updateLocation(location);
      }

      updateSpeed(location);

      if (headingText.getVisibility() == View.VISIBLE) {
        // Appends a degree sign after the rounded bearing; for example, 87.4 becomes 87° before
        // the styler applies the comma separator.
        LocationTextStyler
            .setSmallSeparatorText(headingText, WHOLE_NUMBER_FORMAT.format(location.getBearing()) + "\u00b0", ",");
      }
      lastLocation = location;
    } else {
      // With no location, the subclass resets the coordinates, and speed and heading show
      // placeholders whether or not they are visible.
      clearLocationData();
      speedText.setText(R.string.empty_speed);
      headingText.setText(R.string.empty_heading);
      DebugLog.logDebug(TAG, "Missing best location");
    }
  }

  private void updateSpeed(Location location) {
    if (speedText.getVisibility() != View.VISIBLE) {
      return;
    }

    // getSpeed is in metres per second; for example, 5.0 m/s becomes 9.7192 knots, which is shown
    // as 9.7.
    double meterPerSecond = location.getSpeed();
    String speed = ONE_DECIMAL_FORMAT.format(toKnots(meterPerSecond));
    LocationTextStyler.setSmallSeparatorText(speedText, speed, ",");
  }

  protected double toKnots(double meterPerSecond) {
    // The float literal is widened to double before the multiplication; for example, 10 m/s gives
    // about 19.44 knots.
    return (meterPerSecond * 1.943840f);
  }

  /**
   * Receives only non-null locations, and only while latLonText is visible.
   */
  protected abstract void updateLocation(Location location);

  /**
   * Runs when the service has no last location, and only needs to reset latLonText because speed
   * and heading are reset here.
   */
  protected abstract void clearLocationData();

  /**
   * The tag under which show places this fragment in the container.
   */
  protected abstract String getFragmentTag();
}
