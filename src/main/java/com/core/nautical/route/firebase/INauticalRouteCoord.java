/*
 * Contract for a mutable point given as longitude and latitude doubles.
 */
package com.core.nautical.route.firebase;

public interface INauticalRouteCoord {
  double getLongitude();
  double getLatitude();
  void setLongitude(double longitude);
  void setLatitude(double latitude);
}
