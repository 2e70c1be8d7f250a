/*
 * Immutable wrapper that carries one MapBoundingBox, set once at construction.
 */
package com.core.nautical.ais.holders;

import com.core.nautical.ais.model.MapBoundingBox;

public class BoundsHolder {

    public final MapBoundingBox boundingBox;

    public BoundsHolder(MapBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }
}
