package com.core.nautical.map.offline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The south-west (smallest) corner of the region still to download, as the map's cache list gives it; it is sent back
 * unchanged with the next request.
 */
public class Bbmin {

    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
}
