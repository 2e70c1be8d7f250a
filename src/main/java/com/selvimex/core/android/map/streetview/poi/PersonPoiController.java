/*
 * Ties the POI popup behaviour to the "PoiGroupPerson" group, so only clicks in that group reach
 * the empty onGroupClicked hook before the completeness check.
 */
package com.selvimex.core.android.map.streetview.poi;

import android.content.Context;
import android.os.Bundle;

public class PersonPoiController extends PoiPopupController {

  public PersonPoiController(final Context context) {
    super(context);
  }

  @Override
  public void onCreate(final Bundle savedState) {
    super.onCreate(savedState);
  }

  @Override
  protected String getPoiGroup() {
    return "PoiGroupPerson";
  }

  @Override
  protected void onGroupClicked() {
  }

}
