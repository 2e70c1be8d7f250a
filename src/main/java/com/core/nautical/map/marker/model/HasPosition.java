package com.core.nautical.map.marker.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * Something drawn on the chart at a position.
 */
public interface HasPosition {
    LatLng getPosition();
}
