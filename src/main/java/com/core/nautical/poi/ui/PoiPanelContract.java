/*
 * Callbacks through which a presenter reports POI selection, closing, limit and error outcomes,
 * and enables or disables adding.
 */
package com.core.nautical.poi.ui;

import com.core.nautical.poi.model.UserPOIUI;

public interface PoiPanelContract {

  void onPoiSelected(UserPOIUI poi);

  void onClose();

  void showLimitExceeded();

  void showError();

  void setAddEnabled(boolean b);

}
