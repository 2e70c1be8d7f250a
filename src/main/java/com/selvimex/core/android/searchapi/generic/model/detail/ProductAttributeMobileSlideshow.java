/*
 * Maps one slideshow image, a label plus a link, to a row of the ip_product_mobile_slideshow table
 * through ORMLite, on top of the members inherited from ProductAttributeBase.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ip_product_mobile_slideshow")
public class ProductAttributeMobileSlideshow extends ProductAttributeBase {

    public static final String IMAGE_LABEL = "image_label";
    public static final String IMAGE_LINK = "image_link";

    @DatabaseField(columnName = IMAGE_LABEL)
    private String mImageLabel;
    /**
     * Named as a URL in Java but stored in the image_link column, so queries must use IMAGE_LINK.
     */
    @DatabaseField(columnName = IMAGE_LINK)
    private String mImageUrl;

    public ProductAttributeMobileSlideshow() {
    }

    /**
     * urlString becomes mImageUrl, and the selvimex id goes through the inherited setter.
     */
    public ProductAttributeMobileSlideshow(String selvimexId, String imageLabel, String urlString) {
        setSelvimexID(selvimexId);
        this.mImageLabel = imageLabel;
        this.mImageUrl = urlString;
    }

    public String getImageLabel() {
        return mImageLabel;
    }

    public void setImageLabel(String imageLabel) {
        this.mImageLabel = imageLabel;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }
}
