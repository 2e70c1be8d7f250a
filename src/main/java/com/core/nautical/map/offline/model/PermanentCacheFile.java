package com.core.nautical.map.offline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tile file of an offline region: where the map expects it on disk (path) and where to fetch it
 * (url).
 */
public class PermanentCacheFile {

    @Expose
    @SerializedName("path")
    private String path;
    @Expose
    @SerializedName("url")
    private String url;

    public PermanentCacheFile(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
