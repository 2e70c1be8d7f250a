/*
 * Contract for a route detail item that holds all its coordinates as a single string.
 */
package com.core.nautical.route.firebase;

import com.core.nautical.firebase.model.INauticalItem;

public interface INauticalRouteDetail extends INauticalItem {
  String COORDS_COLUMN = "coords";
  String getCoords();
  void setCoords(String coords);
  void setTimestamp(long timestamp);
  void setUuid(String uuid);
}
