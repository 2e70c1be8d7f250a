package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

/**
 * Drops the downloaded tiles of one offline region: {"id": region}.
 */
public class ClearPermanentCache {
    @SerializedName("id")
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
