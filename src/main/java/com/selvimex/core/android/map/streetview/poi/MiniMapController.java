package com.selvimex.core.android.map.streetview.poi;

import android.content.Context;

/**
 * Handles clicks on the mini map's eye marker (group "streetViewEye", see MapCommands.streetViewEyeJson).
 */
public class MiniMapController extends PoiPopupController {

  public MiniMapController(final Context context) {
    super(context);
  }

  @Override
  protected String getPoiGroup() {
    return "streetViewEye";
  }

  @Override
  protected void onGroupClicked() {
  }
}
