package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Runs the queries in order on one map layer: {"id": layer, "query": [...]}.
 */
public class ExecuteOnLayer {
    @SerializedName("id")
    private int id;
    @SerializedName("query")
    private List query;

    public void setId(int id) {
        this.id = id;
    }

    public void setQuery(List query) {
        this.query = query;
    }
}
