/*
 * A Gson model with setters only, used as an entry of Configure's servers list; @Expose keeps both
 * fields when Gson writes only exposed fields.
 */
package com.core.nautical.map.myvr.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tile urls of one server kind: {"type": 0, "urls": [...]}.
 */
public class Servers {
    /**
     * An int, so a type never set is sent as 0.
     */
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("urls")
    private List<String> urls;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
