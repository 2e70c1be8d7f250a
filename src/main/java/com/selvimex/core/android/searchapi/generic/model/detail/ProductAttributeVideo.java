/*
 * ORMLite entity for "ip_product_video". Each row holds two URLs under the inherited company id,
 * filled through setters.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The mobile video of a company's infopage: the video and its thumbnail.
 */
@DatabaseTable(tableName = "ip_product_video")
public class ProductAttributeVideo extends ProductAttributeBase {

    /**
     * Both URLs are plain text and may be null if never set.
     */
    @DatabaseField
    private String videoUrl;
    @DatabaseField
    private String thumbnailUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
