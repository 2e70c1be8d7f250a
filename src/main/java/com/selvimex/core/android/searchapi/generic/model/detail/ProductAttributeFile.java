/*
 * ORMLite entity for "ip_product_file". It holds five free-text fields about one file under the
 * inherited company id. There is no constructor with arguments, so each field is filled through
 * its setter and stays null until set.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A file of a company's infopage (e.g. its organization icon): type, label, image and link.
 */
@DatabaseTable(tableName = "ip_product_file")
public class ProductAttributeFile extends ProductAttributeBase {

    @DatabaseField
    private String fileType;
    /**
     * Stored as text, separate from the generated row id in ProductAttributeBase.
     */
    @DatabaseField
    private String fileId;
    @DatabaseField
    private String fileLabel;
    @DatabaseField
    private String fileImage;
    /**
     * Kept as plain text with no format check.
     */
    @DatabaseField
    private String url;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileLabel() {
        return fileLabel;
    }

    public void setFileLabel(String fileLabel) {
        this.fileLabel = fileLabel;
    }

    public String getFileImage() {
        return fileImage;
    }

    public void setFileImage(String fileImage) {
        this.fileImage = fileImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
