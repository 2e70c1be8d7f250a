package com.core.nautical.map.overlay.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Removes an overlay object, by default the app's one ("map_overlay").
 */
public final class RemoveOverlay {
    @SerializedName("id")
    private final String id;

    public RemoveOverlay(String id) {
        this.id = id;
    }

    /** Kotlin's default-argument form: bit 0 of mask takes the default id. */
    public RemoveOverlay(String id, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? AddOverlayKt.MYVR_OVERLAY_OBJECT_ID : id);
    }
}
