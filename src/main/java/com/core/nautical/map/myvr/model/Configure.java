/*
 * A Gson model with setters only; both fields carry @Expose, so they are still written when Gson
 * skips fields without it.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Points a tile layer at new servers: {"type": 0, "servers": [...]}.
 */
public class Configure {
    /**
     * A plain int, so a type never set goes out as 0.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("servers")
    private List<Servers> servers;

    public void setType(int type) {
        this.type = type;
    }

    public void setServers(List<Servers> servers) {
        this.servers = servers;
    }
}
