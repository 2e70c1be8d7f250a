/*
 * Configuration of a MyVR icon group that is serialised to JSON under hyphenated keys. It sets the
 * bitmap, how many icons the group can hold, alignment and offset, bitmap state count, fade-in,
 * split level, clustering and camera-rotation behaviour. Each field carries its JSON name through
 * @JsonProperty. The alignment enums are written by their constant names.
 */
package com.selvimex.core.android.map.myvr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IconGroup {

    @JsonProperty("name")
    private String name;
    @JsonProperty("max-icons")
    private int maxIcons;
    @JsonProperty("bitmap")
    private String bitmap;
    @JsonProperty("x-align")
    private Xalign xAlign;
    @JsonProperty("y-align")
    private Yalign yAlign;
    @JsonProperty("x-offset")
    private float xOffset;
    @JsonProperty("y-offset")
    private float yOffset;
    @JsonProperty("bitmap-state-count")
    private int bitmapStateCount;
    
    @JsonProperty("fade-in-time")
    private int fadeInTime;
    @JsonProperty("split-level")
    private int splitLevel;
    @JsonProperty("cluster-offset")
    private int clusterOffset;
    @JsonProperty("cluster-bitmap")
    private String clusterBitmap;
    
    /**
     * Boxed Boolean, so unlike the primitive fields it can stay unset (null) instead of defaulting
     * to false.
     */
    @JsonProperty("follow-camera-rotation")
    private Boolean followCameraRotation;

    /**
     * The accessor annotations repeat the field names so getter, setter and field all map to the
     * same JSON key.
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("max-icons")
    public int getMaxIcons() {
        return maxIcons;
    }

    @JsonProperty("max-icons")
    public void setMaxIcons(int maxIcons) {
        this.maxIcons = maxIcons;
    }

    @JsonProperty("bitmap")
    public String getBitmap() {
        return bitmap;
    }

    @JsonProperty("bitmap")
    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    @JsonProperty("x-align")
    public Xalign getXAlign() {
        return xAlign;
    }

    @JsonProperty("x-align")
    public void setXAlign(Xalign xAlign) {
        this.xAlign = xAlign;
    }

    @JsonProperty("y-align")
    public Yalign getYAlign() {
        return yAlign;
    }

    @JsonProperty("y-align")
    public void setYAlign(Yalign yAlign) {
        this.yAlign = yAlign;
    }

    @JsonProperty("x-offset")
    public float getXOffset() {
        return xOffset;
    }

    @JsonProperty("x-offset")
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @JsonProperty("y-offset")
    public float getYOffset() {
        return yOffset;
    }

    @JsonProperty("y-offset")
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @JsonProperty("bitmap-state-count")
    public int getBitmapStateCount() {
        return bitmapStateCount;
    }

    @JsonProperty("bitmap-state-count")
    public void setBitmapStateCount(int bitmapStateCount) {
        this.bitmapStateCount = bitmapStateCount;
    }


    /**
     * These accessors have no annotation. Jackson links them to the annotated fields, so the JSON
     * keys stay the hyphenated field names.
     */
    public int getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public int getSplitLevel() {
        return splitLevel;
    }

    public void setSplitLevel(int splitLevel) {
        this.splitLevel = splitLevel;
    }

    public int getClusterOffset() {
        return clusterOffset;
    }

    public void setClusterOffset(int clusterOffset) {
        this.clusterOffset = clusterOffset;
    }

    public String getClusterBitmap() {
        return clusterBitmap;
    }

    public void setClusterBitmap(String clusterBitmap) {
        this.clusterBitmap = clusterBitmap;
    }

    public Boolean getFollowCameraRotation() {
        return followCameraRotation;
    }

    public void setFollowCameraRotation(Boolean followCameraRotation) {
        this.followCameraRotation = followCameraRotation;
    }


  
    /**
     * Jackson writes enum constants by name by default, so these lowercase names are the exact
     * values sent for "y-align".
     */
    public enum Yalign {
    	vcenter,
        bottom,
        top;
       
    }

    /**
     * The constants likewise appear verbatim as "x-align" values.
     */
    public enum Xalign {
    	hcenter,
        left,
        right
    }

}
