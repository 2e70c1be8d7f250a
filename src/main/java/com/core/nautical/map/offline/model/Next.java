/*
 * Models one object of an offline download response: the bbmax and bbmin objects, an id, a layer
 * id, an in-flight query limit, min and max LOD values, start coordinates, a tile count, a cache
 * salt, a permanent cache folder and two flags. Gson maps every field through @SerializedName. The
 * fields whose JSON keys contain hyphens also carry @JsonProperty, so Jackson uses the same keys.
 * All values are boxed, so a key missing from the JSON leaves its field null, and the copy
 * constructor makes a shallow duplicate.
 */
package com.core.nautical.map.offline.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Next {

    @Expose
    @SerializedName("bbmax")
    private Bbmax bbmax;
    @Expose
    @SerializedName("bbmin")
    private Bbmin bbmin;
    @Expose
    @SerializedName("cacheSalt")
    private Integer cacheSalt;
    @Expose
    @SerializedName("id")
    private Integer id;
    @JsonProperty("layer-id")
    @Expose
    @SerializedName("layer-id")
    private Integer layerId;
    @JsonProperty("max-in-flight-query")
    @Expose
    @SerializedName("max-in-flight-query")
    private Integer maxInFlightQuery;
    @JsonProperty("max-lod")
    @Expose
    @SerializedName("max-lod")
    private Integer maxLod;
    @JsonProperty("min-lod")
    @Expose
    @SerializedName("min-lod")
    private Integer minLod;
    @Expose
    @SerializedName("permanentCacheFolder")
    private String permanentCacheFolder;
    /**
     * projected and userCurrentIndex are Boolean objects, so each can be true, false, or null when
     * the key is missing.
     */
    @Expose
    @SerializedName("projected")
    private Boolean projected;
    @JsonProperty("start-x")
    @Expose
    @SerializedName("start-x")
    private Integer startX;
    @JsonProperty("start-y")
    @Expose
    @SerializedName("start-y")
    private Integer startY;
    @JsonProperty("start-z")
    @Expose
    @SerializedName("start-z")
    private Integer startZ;
    @JsonProperty("tile-count")
    @Expose
    @SerializedName("tile-count")
    private Integer tileCount;
    @JsonProperty("user-current-index")
    @Expose
    @SerializedName("user-current-index")
    private Boolean userCurrentIndex;

    /**
     * @return The bbmax
     */
    public Bbmax getBbmax() {
        return bbmax;
    }

    /**
     * @param bbmax The bbmax
     */
    public void setBbmax(final Bbmax bbmax) {
        this.bbmax = bbmax;
    }

    /**
     * @return The bbmin
     */
    public Bbmin getBbmin() {
        return bbmin;
    }

    /**
     * @param bbmin The bbmin
     */
    public void setBbmin(final Bbmin bbmin) {
        this.bbmin = bbmin;
    }

    /**
     * @return The cacheSalt
     */
    public Integer getCacheSalt() {
        return cacheSalt;
    }

    /**
     * @param cacheSalt The cacheSalt
     */
    public void setCacheSalt(final Integer cacheSalt) {
        this.cacheSalt = cacheSalt;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * @return The layerId
     */
    public Integer getLayerId() {
        return layerId;
    }

    /**
     * @param layerId The layer-id
     */
    public void setLayerId(final Integer layerId) {
        this.layerId = layerId;
    }

    /**
     * @return The maxInFlightQuery
     */
    public Integer getMaxInFlightQuery() {
        return maxInFlightQuery;
    }

    /**
     * @param maxInFlightQuery The max-in-flight-query
     */
    public void setMaxInFlightQuery(final Integer maxInFlightQuery) {
        this.maxInFlightQuery = maxInFlightQuery;
    }

    /**
     * @return The maxLod
     */
    public Integer getMaxLod() {
        return maxLod;
    }

    /**
     * @param maxLod The max-lod
     */
    public void setMaxLod(final Integer maxLod) {
        this.maxLod = maxLod;
    }

    /**
     * @return The minLod
     */
    public Integer getMinLod() {
        return minLod;
    }

    /**
     * @param minLod The min-lod
     */
    public void setMinLod(final Integer minLod) {
        this.minLod = minLod;
    }

    /**
     * @return The permanentCacheFolder
     */
    public String getPermanentCacheFolder() {
        return permanentCacheFolder;
    }

    /**
     * @param permanentCacheFolder The permanentCacheFolder
     */
    public void setPermanentCacheFolder(final String permanentCacheFolder) {
        this.permanentCacheFolder = permanentCacheFolder;
    }

    /**
     * @return The projected
     */
    public Boolean getProjected() {
        return projected;
    }

    /**
     * @param projected The projected
     */
    public void setProjected(final Boolean projected) {
        this.projected = projected;
    }

    /**
     * @return The startX
     */
    public Integer getStartX() {
        return startX;
    }

    /**
     * @param startX The start-x
     */
    public void setStartX(final Integer startX) {
        this.startX = startX;
    }

    /**
     * @return The startY
     */
    public Integer getStartY() {
        return startY;
    }

    /**
     * @param startY The start-y
     */
    public void setStartY(final Integer startY) {
        this.startY = startY;
    }

    /**
     * @return The startZ
     */
    public Integer getStartZ() {
        return startZ;
    }

    /**
     * @param startZ The start-z
     */
    public void setStartZ(final Integer startZ) {
        this.startZ = startZ;
    }

    /**
     * @return The tileCount
     */
    public Integer getTileCount() {
        return tileCount;
    }

    /**
     * @param tileCount The tile-count
     */
    public void setTileCount(final Integer tileCount) {
        this.tileCount = tileCount;
    }

    /**
     * @return The userCurrentIndex
     */
    public Boolean getUserCurrentIndex() {
        return userCurrentIndex;
    }

    /**
     * @param userCurrentIndex The user-current-index
     */
    public void setUserCurrentIndex(final Boolean userCurrentIndex) {
        this.userCurrentIndex = userCurrentIndex;
    }

    /**
     * This is the only declared constructor, so the class has no no-arg constructor. The copy is
     * shallow: the Integer, Boolean and String values are immutable, but bbmax and bbmin are the
     * same objects as in the source. Passing null throws NullPointerException on the first field
     * read. Every field is listed by hand, so a new field must be added here too, or copies leave
     * it null.
     */
    public Next(final Next next) {
        this.bbmax = next.bbmax;
        this.bbmin = next.bbmin;
        this.cacheSalt = next.cacheSalt;
        this.id = next.id;
        this.layerId = next.layerId;
        this.maxInFlightQuery = next.maxInFlightQuery;
        this.maxLod = next.maxLod;
        this.minLod = next.minLod;
        this.permanentCacheFolder = next.permanentCacheFolder;
        this.projected = next.projected;
        this.startX = next.startX;
        this.startY = next.startY;
        this.startZ = next.startZ;
        this.tileCount = next.tileCount;
        this.userCurrentIndex = next.userCurrentIndex;
    }
}
