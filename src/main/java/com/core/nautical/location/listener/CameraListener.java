/*
 * Callbacks from ViewportRegistry: onBoundsChanged once when a listener registers, and
 * onCameraChanged on every camera update.
 */
package com.core.nautical.location.listener;

import com.core.nautical.ais.model.MapBoundingBox;
import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;

public interface CameraListener {

    void onCameraChanged(CameraPositionChangeOptions options);

    void onBoundsChanged(MapBoundingBox bounds);
}
