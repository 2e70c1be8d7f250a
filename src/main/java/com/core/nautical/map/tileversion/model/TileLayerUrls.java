/*
 * Gson-mapped model of a tile version payload that holds one URL string per layer kind. Each
 * @SerializedName fixes the JSON key a field reads from and writes to, so renaming a field leaves
 * the wire format unchanged. A key missing from the JSON leaves its field null.
 */
package com.core.nautical.map.tileversion.model;

import com.google.gson.annotations.SerializedName;

public class TileLayerUrls {

    @SerializedName("hybrid")
    private String hybrid;
    @SerializedName("aerial")
    private String aerial;
    @SerializedName("map")
    private String map;
    @SerializedName("nautical")
    private String nautical;

    public String getHybrid() {
        return hybrid;
    }

    public void setHybrid(String hybrid) {
        this.hybrid = hybrid;
    }

    public String getAerial() {
        return aerial;
    }

    public void setAerial(String aerial) {
        this.aerial = aerial;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getNautical() {
        return nautical;
    }

    public void setNautical(String nautical) {
        this.nautical = nautical;
    }

}
