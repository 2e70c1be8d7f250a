package com.selvimex.core.android.map.streetview.poi;

import android.content.Context;

/**
 * Handles clicks on the street view's own POI marker, whose group comes with the street-view details.
 */
public class StreetViewController extends PoiPopupController {

  public StreetViewController(final Context context) {
    super(context);
  }

  @Override
  protected String getPoiGroup() {
    return details != null ? details.getPoiGroup() : null;
  }

  @Override
  protected void onGroupClicked() {
  }
}
