/*
 * Pairs a Google Maps LatLngBounds with an int padding that defaults to 0. A DisplayBoundingBox
 * becomes bounds with its minimum latitude and longitude as the southwest corner and its maximums
 * as the northeast corner.
 */
package com.core.nautical.map.bounds;

import com.selvimex.core.android.map.myvr.model.DisplayBoundingBox;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MapBounds {
    private final LatLngBounds bounds;
    private final int padding;

    public MapBounds(LatLngBounds bounds) {
        this(bounds, 0);
    }

    public MapBounds(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    public MapBounds(DisplayBoundingBox box) {
        this(box, 0);
    }

    /**
     * LatLngBounds throws if the minimum latitude exceeds the maximum latitude.
     */
    public MapBounds(DisplayBoundingBox box, int padding) {
        this.bounds = new LatLngBounds(
                new LatLng(box.getMinLatitude(), box.getMinLongitude()),
                new LatLng(box.getMaxLatitude(), box.getMaxLongitude()));
        this.padding = padding;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public int getPadding() {
        return padding;
    }
}
