/*
 * Tracks whether location is available by listening for MutableFlag events on the app event bus
 * while resumed. isLocationAvailable returns the last value received.
 */
package com.core.nautical.controller;

import android.content.Context;

import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.controller.LayoutViewController;
import com.selvimex.core.android.result.EventSubscriber;
import com.selvimex.core.android.result.MutableFlag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationStatusController extends LayoutViewController {

  private boolean locationAvailable;
  private EventSubscriber locationListener = new EventSubscriber() {


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MutableFlag event) {
      // Delivered on the main thread, so the flag is always written there.
      locationAvailable = event.isEnabled();
    }

  };

  public LocationStatusController(Context context) {
    super(context);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reset on every resume: until a new event arrives, location counts as unavailable.
    locationAvailable = false;
    CoreApplication.getEventBus().register(locationListener);
  }

  @Override
  public void onPause() {
    super.onPause();
    CoreApplication.getEventBus().unregister(locationListener);
  }

  public boolean isLocationAvailable() {
    return this.locationAvailable;
  }

}
