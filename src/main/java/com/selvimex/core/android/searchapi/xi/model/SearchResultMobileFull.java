package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Entry point for search response that uses full mobile search products.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultMobileFull {
    /**
     * Top-level object bound from the response. Unknown keys are skipped, and any section missing
     * from the response stays null, so each getter here may return null.
     */
    private Search search;
    private ApiMetaData  apiMetaData;
    private Maptypes maptypes;
    /**
     * The stored list is returned as is, not copied. Its order is whatever the response gave, and
     * each entry carries its own position.
     */
    private List<EmediateInfo> emediateInfo;
    private Displ displ;
    
    /**
     * Gets element with specific display settings used by XiDC.
     * out of scope for generic implementations
     * 
     * @return element with specific display settings used by XiDC.
     */
    public Displ getDispl() {
        return displ;
    }

    /**
     * Sets element with specific display settings used by XiDC.
     * out of scope for generic implementations
     * 
     * @param displ
     *            element with specific display settings used by XiDC.
     */
    public void setDispl(Displ displ) {
        this.displ = displ;
    }

    /**
     * Gets search responses for different search types.
     * 
     * @return the search
     */
    public Search getSearch() {
        return search;
    }

    /**
     * Sets search responses for different search types.
     * 
     * @param search
     *            the response.
     */
    public void setSearch(Search search) {
        this.search = search;
    }

    /**
     * Gets specific map types.
     * 
     * @return specific map types.
     */
    public Maptypes getMaptypes() {
        return maptypes;
    }

    /**
     * Sets maptypes.
     * 
     * @param maptypes
     *            value
     */
    public void setMaptypes(Maptypes maptypes) {
        this.maptypes = maptypes;
    }

    /**
     * Gets more information about the search and meta data specific to the API. 
     * 
     * @return the meta data specific to the API.
     */
    public ApiMetaData getApiMetaData() {
        return apiMetaData;
    }

    /**
     * Sets meta data specific to API.
     * 
     * @param apiMetaData
     *            meta data specific to API.
     */
    public void setApiMetaData(ApiMetaData apiMetaData) {
        this.apiMetaData = apiMetaData;
    }

    /**
     * Gets eMediate information.
     * 
     * @return the emediateInfo
     */
    public List<EmediateInfo> getEmediateInfo() {
        return emediateInfo;
    }

    /**
     * Sets eMediate information object.
     * @param emediateInfo
     *              object value
     */
    public void setEmediateInfo(List<EmediateInfo> emediateInfo) {
        this.emediateInfo = emediateInfo;
    }
}
