package com.core.nautical.route.firebase;

import com.core.nautical.route.firebase.model.INauticalRoute;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class NauticalRoute implements INauticalRoute {

  //region ATTRIBUTES
  private String uuid;
  private String name;
  private long index;
  private long timestamp;
  private boolean removed;
  //endregion



  //region CONSTRUCTORS
  public NauticalRoute(NauticalRoute route){
      // Copies every field of route, so route must not be null. Later setters on either object do
      // not affect the other.
      this.uuid = route.uuid;
      this.name = route.name;
      this.index = route.index;
      this.timestamp = route.timestamp;
      this.removed = route.removed;
  }
  /**
   * Construct object from uuid, name , index value
   * @param uuid
   * @param name
   * @param index
   */
  public NauticalRoute(String uuid, String name, long index){
    // Timestamp stays 0 and removed stays false until set.
    this.uuid = uuid;
    this.name = name;
    this.index = index;
  }

  /**
   * Dummy constructor that allows nautical route entity to create instances automatically
   */
  public NauticalRoute(){ /* SUPPRESS EMPTY */ }
  //endregion



  //region ACCESSOR METHODS
  @Override
  public String getUuid() { return uuid; }
  @Override
  public String getName() { return name; }
  @Override
  public long getIndex() { return index; }
  @Override
  public long getTimestamp() { return timestamp; }
  //endregion



  //region MUTATOR METHODS
  @Override
  public void setUuid(String uuid) { this.uuid = uuid; }
  @Override
  public void setName(String name) { this.name = name; }
  @Override
  public void setIndex(long index) { this.index = index; }
  @Override
  public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
  @Override
  public boolean isRemoved() { return removed; }
  public void setRemoved(boolean removed) { this.removed = removed; }
  //endregion



  //region SORT AND COPY METHODS
  @Override
  public int compareTo(INauticalRoute route) {
    // Orders by index only, ascending. Routes with the same index compare as 0 even when uuid or
    // name differ. Comparing rather than subtracting avoids long overflow.
    if (index > route.getIndex())
      return 1;
    if (index < route.getIndex())
      return -1;
    return 0;
  }
  @Override
  public INauticalRoute copy() {
      // Returns a separate instance with the same field values.
      return new NauticalRoute(this);
  }
  //endregion
}
