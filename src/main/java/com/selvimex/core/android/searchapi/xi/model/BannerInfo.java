package com.selvimex.core.android.searchapi.xi.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * eMediate banner information.
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"bannerUrl", "bannerMarkup"})
public class BannerInfo {

    // With NON_NULL, a null url or markup is left out of the written JSON rather than written as
    // null. The explicit names keep the keys fixed if the fields are renamed.
    @JsonProperty("bannerUrl")
    private String bannerUrl;

    // Unknown keys are not ignored here, so with Jackson's defaults any key besides these two
    // fails reading.
    @JsonProperty("bannerMarkup")
    private String bannerMarkup;

    /**
     * Gets eMediate banner image url.
     * 
     * @return eMediate banner image url
     */
    @JsonProperty("bannerUrl")
    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Sets eMediate banner image url.
     * 
     * @param bannerUrl
     *            banner image url as String value.
     */
    @JsonProperty("bannerUrl")
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Gets eMediate HTML/javascript content.
     * 
     * @return eMediate HTML/javascript content
     */
    @JsonProperty("bannerMarkup")
    public String getBannerMarkup() {
        return bannerMarkup;
    }

    /**
     * Sets eMediate HTML/javascript content.
     * 
     * @param bannerMarkup
     *            HTML/javascript content as String value.
     */
    @JsonProperty("bannerMarkup")
    public void setBannerMarkup(String bannerMarkup) {
        this.bannerMarkup = bannerMarkup;
    }

}
