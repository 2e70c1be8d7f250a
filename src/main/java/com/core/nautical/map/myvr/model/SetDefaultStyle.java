package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fill and outline colour the map gives objects that bring no style of their own.
 */
public final class SetDefaultStyle {
    @SerializedName("fill-color")
    private final Color fillColor;
    @SerializedName("stroke-color")
    private final Color strokeColor;

    public SetDefaultStyle(Color fillColor, Color strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }
}
