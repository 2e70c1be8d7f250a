/*
 * Keeps the activity's screen on, or lets it sleep, according to a stored preference. The setting
 * is applied on resume and again whenever that preference changes while the activity is resumed.
 */
package com.core.nautical.controller;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.controller.ActivityController;

public class KeepScreenAwakeController extends ActivityController {

  private NauticalPreferences preferences;
  private Activity activity;

  private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
          new SharedPreferences.OnSharedPreferenceChangeListener() {
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Only this key matters; the new value is read back through the preferences wrapper rather
      // than from the passed SharedPreferences.
      if ("NauticalApplicationPreferences.KeepScreenAwake".equals(key)) {
        applyKeepScreenOn(preferences.isKeepScreenAwake());
      }
    }
  };

  public KeepScreenAwakeController(Activity activity) {
    super(activity);
    this.activity = activity;
    preferences = new NauticalPreferences(mContext);
  }

  @Override
  public void onResume() {
    super.onResume();
    preferences.registerPreferenceChangeListener(preferenceListener);
    // Applied on every resume, because changes made while paused were not heard.
    applyKeepScreenOn(preferences.isKeepScreenAwake());
  }

  @Override
  public void onPause() {
    super.onPause();
    preferences.unregisterPreferenceChangeListener(preferenceListener);
  }

  private void applyKeepScreenOn(boolean keepScreenOn) {
    if (keepScreenOn) {
      // Adding or clearing the same window flag again leaves the window unchanged, so repeated
      // calls do no harm.
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }

}
