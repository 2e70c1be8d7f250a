package com.core.nautical.map.overlay.model;

import com.core.nautical.map.myvr.model.Color;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A grey overlay over the whole chart with holes where the chart stays clear; by default it is the
 * app's one overlay object ("map_overlay"), drawn as a polygon, shown, in the default style.
 */
public final class AddOverlay {
    @SerializedName("holes")
    private final Point[][] holes;
    @SerializedName("id")
    private final String id;
    @SerializedName("type")
    private final String type;
    @SerializedName("hidden")
    private final boolean hidden;
    @SerializedName("color")
    private final Color color;

    public AddOverlay(Point[][] holes, String id, String type, boolean hidden, Color color) {
        this.holes = holes;
        this.id = id;
        this.type = type;
        this.hidden = hidden;
        this.color = color;
    }

    /** Kotlin's default-argument form: each set bit of mask (from bit 1 on) takes that argument's default. */
    public AddOverlay(Point[][] holes, String id, String type, boolean hidden, Color color, int mask,
                      DefaultConstructorMarker marker) {
        this(holes,
                (mask & 2) != 0 ? AddOverlayKt.MYVR_OVERLAY_OBJECT_ID : id,
                (mask & 4) != 0 ? "polygon" : type,
                (mask & 8) != 0 ? false : hidden,
                (mask & 16) != 0 ? null : color);
    }

    public final Point[][] getHoles() {
        return holes;
    }
}
