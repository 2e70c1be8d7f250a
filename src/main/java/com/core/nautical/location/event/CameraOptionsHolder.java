/*
 * Wraps one CameraPositionChangeOptions in a public final field so it can travel as a single
 * object.
 */
package com.core.nautical.location.event;

import com.selvimex.core.android.map.myvr.model.CameraPositionChangeOptions;

public class CameraOptionsHolder {
    public final CameraPositionChangeOptions options;

    public CameraOptionsHolder(CameraPositionChangeOptions options) {
        this.options = options;
    }
}
