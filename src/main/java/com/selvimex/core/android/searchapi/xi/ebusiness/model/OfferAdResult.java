/*
 * Jackson data model for an offer ad response: three string ids and a list of Product entries,
 * bound by their @JsonProperty names. Any JSON field without a declared property is captured
 * through the @JsonAnySetter into a map and written back by the @JsonAnyGetter, so unknown fields
 * survive a round trip. When serializing, null properties are left out and the declared ones are
 * written in the listed order.
 */
package com.selvimex.core.android.searchapi.xi.ebusiness.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple implementation of a OfferAd result parsed from a JSON object.
 * 
 * <p>
 * Contains a list of products
 * </p>
 * 
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "minOtfId",
    "maxOtfId",
    "selvimexId",
    "products"
})
public class OfferAdResult {

    @JsonProperty("minOtfId")
    private String minOtfId;
    @JsonProperty("maxOtfId")
    private String maxOtfId;
    @JsonProperty("selvimexId")
    private String selvimexId;
    // Starts as an empty list, so getProducts returns a non-null list when the JSON has no
    // "products" field. An explicit JSON null replaces it with null through setProducts.
    @JsonProperty("products")
    private List<Product> products = new ArrayList<Product>();
    // Holds each undeclared field by its name; if a name appears twice, the later value overwrites
    // the earlier one.
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The minOtfId
     */
    @JsonProperty("minOtfId")
    public String getMinOtfId() {
        return minOtfId;
    }

    /**
     * 
     * @param minOtfId
     *     The minOtfId
     */
    @JsonProperty("minOtfId")
    public void setMinOtfId(String minOtfId) {
        this.minOtfId = minOtfId;
    }

    /**
     * 
     * @return
     *     The maxOtfId
     */
    @JsonProperty("maxOtfId")
    public String getMaxOtfId() {
        return maxOtfId;
    }

    /**
     * 
     * @param maxOtfId
     *     The maxOtfId
     */
    @JsonProperty("maxOtfId")
    public void setMaxOtfId(String maxOtfId) {
        this.maxOtfId = maxOtfId;
    }

    /**
     * 
     * @return
     *     The selvimexId
     */
    @JsonProperty("selvimexId")
    public String getSelvimexId() {
        return selvimexId;
    }

    /**
     * 
     * @param selvimexId
     *     The selvimexId
     */
    @JsonProperty("selvimexId")
    public void setSelvimexId(String selvimexId) {
        this.selvimexId = selvimexId;
    }

    /**
     * 
     * @return
     *     The products
     */
    @JsonProperty("products")
    public List<Product> getProducts() {
        // Returns the live list, not a copy, so changes made by the caller show up in this result.
        return products;
    }

    /**
     * 
     * @param products
     *     The products
     */
    @JsonProperty("products")
    public void setProducts(List<Product> products) 
    {
        this.products = products;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperties(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
