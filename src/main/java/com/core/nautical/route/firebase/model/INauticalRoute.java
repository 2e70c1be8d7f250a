/*
 * Contract shared by NauticalRoute and NauticalRouteCache: a named route whose long index drives
 * ordering, with column-name and argument-key constants and a copy method returning a new
 * instance.
 */
package com.core.nautical.route.firebase.model;

import com.core.nautical.firebase.model.INauticalItem;

public interface INauticalRoute extends INauticalItem, Comparable<INauticalRoute> {

  String MODEL_KEY = "route";

  //region COLUMNS
  String NAME_COLUMN = "name";
  String ORDER_COLUMN = "index";
  //endregion

  //region ARGUMENTS
  String ID_FRAGMENT_PARAM = "com.core.nautical.route.firebase.model.INauticalRoute.id";
  //endregion

  String getName();
  long getIndex();
  void setName(String name);
  void setUuid(String uuid);
  void setIndex(long index);
  void setTimestamp(long timestamp);
  INauticalRoute copy();
}
