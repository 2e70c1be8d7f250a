/*
 * Immutable wrapper that puts a SetDefaultStyle under the single key setDefaultStyle.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

/**
 * {"setDefaultStyle": {...}}
 */
public final class SetDefaultStyleCmd {
    @SerializedName("setDefaultStyle")
    private final SetDefaultStyle setDefaultStyle;

    public SetDefaultStyleCmd(SetDefaultStyle setDefaultStyle) {
        this.setDefaultStyle = setDefaultStyle;
    }
}
