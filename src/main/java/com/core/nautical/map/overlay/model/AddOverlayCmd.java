/*
 * Wraps one AddOverlay so that Gson serializes it under the single key addOverlay.
 */
package com.core.nautical.map.overlay.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"addOverlay": {...}}
 */
public final class AddOverlayCmd {
    @SerializedName("addOverlay")
    private final AddOverlay addOverlay;

    public AddOverlayCmd(AddOverlay addOverlay) {
        this.addOverlay = addOverlay;
    }
}
