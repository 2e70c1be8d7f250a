/*
 * Wraps one RemoveOverlay so Gson serializes it under the key removeOverlay, like AddOverlayCmd's
 * envelope.
 */
package com.core.nautical.map.overlay.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"removeOverlay": {...}}
 */
public final class RemoveOverlayCmd {
    @SerializedName("removeOverlay")
    private final RemoveOverlay removeOverlay;

    public RemoveOverlayCmd(RemoveOverlay removeOverlay) {
        this.removeOverlay = removeOverlay;
    }
}
