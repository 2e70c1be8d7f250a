/*
 * Holds five on/off switches that control whether third-party map providers are shown, and
 * round-trips them through Jackson JSON together with any unexpected keys. Known keys bind to the
 * boolean fields through the annotated accessors. Any other key lands in additionalProperties
 * through the any-setter and is written back out by the any-getter, so unknown settings survive a
 * read-then-write cycle. equals and hashCode cover both the flags and the extra map.
 */
package com.selvimex.core.android.settings.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL never drops the five flags, because primitives cannot be null; a key missing on input
 * simply leaves its flag false.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "showMapEngineProvider",
    "showMapDataProvider",
    "showAerialMapProvider",
    "showStreetViewProvider",
    "showNauticalMapProvider"
})
public class ThirdPartyProviders {

    @JsonProperty("showMapEngineProvider")
    private boolean showMapEngineProvider;
    @JsonProperty("showMapDataProvider")
    private boolean showMapDataProvider;
    @JsonProperty("showAerialMapProvider")
    private boolean showAerialMapProvider;
    @JsonProperty("showStreetViewProvider")
    private boolean showStreetViewProvider;
    @JsonProperty("showNauticalMapProvider")
    private boolean showNauticalMapProvider;
    // Not a JSON property in its own right: its entries are written flat beside the five flags by
    // the any-getter rather than nested under a key.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    
    // The name has no get prefix, so the explicit @JsonProperty is what makes Jackson treat this
    // as the reader for the key; the other boolean accessors follow the same pattern.
    @JsonProperty("showMapEngineProvider")
    public boolean showMapEngineProvider() {
        return showMapEngineProvider;
    }

    @JsonProperty("showMapEngineProvider")
    public void setShowMapEngineProvider(boolean showMapEngineProvider) {
        this.showMapEngineProvider = showMapEngineProvider;
    }

    
    @JsonProperty("showMapDataProvider")
    public boolean showMapDataProvider() {
        return showMapDataProvider;
    }

    @JsonProperty("showMapDataProvider")
    public void setShowMapDataProvider(boolean showMapDataProvider) {
        this.showMapDataProvider = showMapDataProvider;
    }

    
    @JsonProperty("showAerialMapProvider")
    public boolean showAerialMapProvider() {
        return showAerialMapProvider;
    }

    @JsonProperty("showAerialMapProvider")
    public void setShowAerialMapProvider(boolean showAerialMapProvider) {
        this.showAerialMapProvider = showAerialMapProvider;
    }

    
    @JsonProperty("showStreetViewProvider")
    public boolean showStreetViewProvider() {
        return showStreetViewProvider;
    }

    @JsonProperty("showStreetViewProvider")
    public void setShowStreetViewProvider(boolean showStreetViewProvider) {
        this.showStreetViewProvider = showStreetViewProvider;
    }

    
    @JsonProperty("showNauticalMapProvider")
    public boolean showNauticalMapProvider() {
        return showNauticalMapProvider;
    }

    @JsonProperty("showNauticalMapProvider")
    public void setShowNauticalMapProvider(boolean showNauticalMapProvider) {
        this.showNauticalMapProvider = showNauticalMapProvider;
    }

    // Returns the live map rather than a copy, so a caller that modifies it also changes what is
    // serialized and what equals and hashCode see.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each key that matches none of the five flags; a repeated key replaces
    // the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal to this one.
        if (!(obj instanceof ThirdPartyProviders)) {
            return false;
        }
        ThirdPartyProviders other = (ThirdPartyProviders) obj;
        if (showAerialMapProvider != other.showAerialMapProvider) {
            return false;
        }
        if (showMapDataProvider != other.showMapDataProvider) {
            return false;
        }
        if (showMapEngineProvider != other.showMapEngineProvider) {
            return false;
        }
        if (showNauticalMapProvider != other.showNauticalMapProvider) {
            return false;
        }
        if (showStreetViewProvider != other.showStreetViewProvider) {
            return false;
        }
        if (additionalProperties == null) {
            if (other.additionalProperties != null) {
                return false;
            }
        } else if (!additionalProperties.equals(other.additionalProperties)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        // Each flag adds 1 or 0 before the map's hash is folded in; with only
        // showMapEngineProvider true and an empty map, the steps give 1, 31, 961, 29791, 923521,
        // then 28629151.
        int result = 0;
        result = 31 * result + (showMapEngineProvider ? 1 : 0);
        result = 31 * result + (showMapDataProvider ? 1 : 0);
        result = 31 * result + (showAerialMapProvider ? 1 : 0);
        result = 31 * result + (showStreetViewProvider ? 1 : 0);
        result = 31 * result + (showNauticalMapProvider ? 1 : 0);
        result = 31 * result + ((additionalProperties == null) ? 0
                : additionalProperties.hashCode());
        return result;
    }

}
