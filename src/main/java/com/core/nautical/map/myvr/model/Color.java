/*
 * An immutable colour that Gson writes under the keys r, g, b and a.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

/**
 * A colour for map styles, each channel from 0 to 1.
 */
public final class Color {
    @SerializedName("r")
    private final double red;
    @SerializedName("g")
    private final double green;
    @SerializedName("b")
    private final double blue;
    @SerializedName("a")
    private final double alpha;

    /**
     * No range check is made: values outside 0 to 1 are passed on as given.
     */
    public Color(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
