/*
 * Holds a parsed offline download reply: the next object and the list of permanent cache files,
 * both mapped by Gson, plus the raw response text set by the caller.
 */
package com.core.nautical.map.offline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineDownloadResponse {

    @Expose
    @SerializedName("next")
    private Next next;
    @Expose
    @SerializedName("permanent-cache-files")
    private List<PermanentCacheFile> permanentCacheFiles = new ArrayList<>();

    private String stringResponse;

    /**
     * @return The next
     */
    public Next getNext() {
        return next;
    }

    /**
     * @param next The next
     */
    public void setNext(final Next next) {
        this.next = next;
    }

    /**
     * @return The permanentCacheFiles
     */
    public List<PermanentCacheFile> getPermanentCacheFiles() {
        return permanentCacheFiles;
    }

    /**
     * @param permanentCacheFiles The permanent-cache-files
     */
    public void setPermanentCacheFiles(final List<PermanentCacheFile> permanentCacheFiles) {
        this.permanentCacheFiles = permanentCacheFiles;
    }

    public String getStringResponse() {
        return stringResponse;
    }

    public void setStringResponse(final String stringResponse) {
        this.stringResponse = stringResponse;
    }
}
