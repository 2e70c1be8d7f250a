/*
 * Base fragment for street view POI popups: while resumed, it listens on the local broadcast
 * manager for POI click intents and routes each one by group. A subclass names its group through
 * getPoiGroup and reacts in onGroupClicked. The POI's id, label and coordinates live in a PoiInfo
 * that is created in onCreate, filled by setDetails or storePoi, and kept across recreation
 * through onSaveInstanceState and restoreState. The receiver is registered in onResume and
 * unregistered in onPause, so clicks sent while the fragment is paused are not seen.
 */
package com.selvimex.core.android.map.streetview.poi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.core.android.layers.BaseFragment;
import com.selvimex.core.android.util.LocationUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.map.myvr.model.PoiClickOptions;
import com.selvimex.core.android.searchapi.generic.model.StreetViewDetails;

/**
 * Fragment that reacts to POI clicks on street view.
 */
public abstract class PoiPopupController extends BaseFragment {
  protected PoiInfo poiInfo;
  protected StreetViewDetails details;

  /**
   * Only intents whose action equals the POI click action, compared ignoring case, are decoded
   * into PoiClickOptions and passed to handlePoiClick; any other action is just logged.
   */
  private BroadcastReceiver clickReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(final Context context, final Intent intent) {
      final String action = intent.getAction();
      DebugLog.logDebug("CORE_MYVR_MAP_STREET_VIEW_POI_POPUP_FRAGMENT_CONTROLLER",
              "Something clicked on streetview with action: " + action);
      if (StringUtils.isEqualIgnoreCase("com.selvimex.core.android.map.myvr.POI_CLICK", action)) {
        handlePoiClick(PoiClickOptions.readPoiOptionsFromIntent(intent));
      }
    }
  };

  public PoiPopupController(final Context context) {
    super(context);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
          final Bundle savedState) {
    // Returns no view, so this fragment has no layout of its own.
    return null;
  }

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
    // A fresh PoiInfo is made on every onCreate so poiInfo is non-null in later callbacks;
    // restoreState then overwrites its fields when a saved bundle exists.
    poiInfo = new PoiInfo();
    if (savedState != null) {
      restoreState(savedState);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    registerClickReceiver();
    isPoiComplete();
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterClickReceiver();
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones read in restoreState, or a recreated fragment comes back with
    // an empty POI.
    outState.putString("com.selvimex.core.android.poi.POI_ID", poiInfo.poiId);
    outState.putString("com.selvimex.core.android.poi.POI_LABEL", poiInfo.poiLabel);
    outState.putDouble("com.selvimex.core.android.poi.POI_LATITUDE", poiInfo.latitude);
    outState.putDouble("com.selvimex.core.android.poi.POI_LONGITUDE", poiInfo.longitude);
  }
  
  private void registerClickReceiver() {
    final IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.selvimex.core.android.map.myvr.POI_CLICK");
    LocalBroadcastManager.getInstance(mContext).registerReceiver(clickReceiver, intentFilter);
  }

  private void unregisterClickReceiver() {
    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(clickReceiver);
  }

  private void handlePoiClick(final PoiClickOptions poiOptions) {
    final String group = poiOptions.getGroup();
    // The group comparison ignores case, so "poigroupperson" matches "PoiGroupPerson"; a click in
    // any other group only removes popups.
    if (StringUtils.isEqualIgnoreCase(getPoiGroup(), group)) {
      DebugLog.logDebug("CORE_MYVR_MAP_STREET_VIEW_POI_POPUP_FRAGMENT_CONTROLLER",
              "POI icon group clicked: " + group);
      onGroupClicked();
      // The subclass hook runs first, and popups are removed afterwards only when id, label and
      // coordinates are all set.
      final boolean complete = isPoiComplete();
      if (complete == true) {
        removeAllPopups();
      }
    } else {
      removeAllPopups();
    }
  }

  public void setDetails(final StreetViewDetails details) {
    this.details = details;
    if (details != null) {
      // The numeric id is stored as text, so 42 becomes "42"; a null details clears the field but
      // leaves the previously stored POI untouched.
      storePoi(Integer.toString(details.getId()), details.getPoiLabel(), details.getPoiLocation()
              .getLatitude(), details.getPoiLocation().getLongitude());
    }
  }

  protected abstract void onGroupClicked();

  protected abstract String getPoiGroup();

  /**
   * Writes a debug log entry and touches no views or state.
   */
  private void removeAllPopups() {
    DebugLog.logDebug("CORE_MYVR_MAP_STREET_VIEW_POI_POPUP_FRAGMENT_CONTROLLER",
            "Removing all POI popup windows.");
  }

  /**
   * A POI counts as complete when neither id nor label is blank and LocationUtils accepts the
   * coordinates, which are passed longitude first.
   */
  private boolean isPoiComplete() {
    return !StringUtils.isBlank(poiInfo.poiId) && !StringUtils.isBlank(poiInfo.poiLabel)
            && LocationUtils.isValidCoordinates(poiInfo.longitude, poiInfo.latitude);
  }

  private void restoreState(final Bundle savedState) {
    poiInfo.poiId = savedState.getString("com.selvimex.core.android.poi.POI_ID");
    poiInfo.poiLabel = savedState.getString("com.selvimex.core.android.poi.POI_LABEL");
    // A missing key reads back as 0.0, and isPoiComplete then judges those coordinates through
    // LocationUtils.
    poiInfo.latitude = savedState.getDouble("com.selvimex.core.android.poi.POI_LATITUDE");
    poiInfo.longitude = savedState.getDouble("com.selvimex.core.android.poi.POI_LONGITUDE");
  }

  protected void storePoi(final String poiId, final String label, final double latitude,
          final double longitude) {
    poiInfo.poiId = poiId;
    poiInfo.poiLabel = label;
    poiInfo.latitude = latitude;
    poiInfo.longitude = longitude;
  }

  /**
   * Inner holder for the current POI; its fields are null and 0.0 until they are stored or
   * restored.
   */
  class PoiInfo {
    String poiId;
    String poiLabel;
    double latitude;
    double longitude;
  }
}
