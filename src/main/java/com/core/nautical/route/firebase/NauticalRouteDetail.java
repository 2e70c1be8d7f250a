/*
 * Holds one route's coordinates, keyed by uuid, for the Firebase Realtime Database, which fills
 * and reads the object through its getters and setters; @IgnoreExtraProperties makes stored keys
 * with no matching property be dropped on read instead of failing.
 */
package com.core.nautical.route.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * The coordinates of one route as stored in the cloud database, keyed by the route's uuid.
 */
@IgnoreExtraProperties
public class NauticalRouteDetail implements INauticalRouteDetail {

  private String uuid;
  private String coords;
  private long timestamp;
  /**
   * Firebase maps this flag through isRemoved and setRemoved under the property name removed.
   */
  private boolean removed;

  @Override
  public String getUuid() { return uuid; }

  @Override
  public void setUuid(String uuid) { this.uuid = uuid; }

  @Override
  public String getCoords() { return coords; }

  @Override
  public void setCoords(String coords) { this.coords = coords; }

  @Override
  public long getTimestamp() { return timestamp; }

  @Override
  public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

  @Override
  public boolean isRemoved() { return removed; }

  public void setRemoved(boolean removed) { this.removed = removed; }
}
