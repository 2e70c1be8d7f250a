package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * eMediate Information.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"position", "bannerInfo"})
public class EmediateInfo {

    // position is a primitive int, so NON_NULL never drops it: it is always written, as 0 when
    // never set.
    @JsonProperty("position")
    private int position;

    // bannerInfo is left out of the output while null. Unknown keys are not ignored here, so with
    // Jackson's defaults they fail reading.
    @JsonProperty("bannerInfo")
    private BannerInfo bannerInfo;

    /**
     * Gets eMediate banner information.
     * 
     * @return eMediate banner information
     */
    @JsonProperty("bannerInfo")
    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    /**
     * Sets eMediate banner information.
     * 
     * @param bannerInfo
     *            object value.
     */
    @JsonProperty("bannerInfo")
    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    /**
     * Gets eMediate feature position.
     * 
     * @return position value
     */
    @JsonProperty("position")
    public int getPosition() {
        return position;
    }

    /**
     * Sets eMediate feature position.
     * 
     * @param position
     *            value.
     */
    @JsonProperty("position")
    public void setPosition(int position) {
        this.position = position;
    }

}
