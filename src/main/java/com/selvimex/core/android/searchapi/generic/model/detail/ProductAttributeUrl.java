/*
 * Maps one typed, labelled link to a row of the ip_product_url table through ORMLite, on top of
 * the members inherited from ProductAttributeBase. The type, label and link are each plain strings
 * in their own column.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ip_product_url")
public class ProductAttributeUrl extends ProductAttributeBase {

    /**
     * Unlike the three constants below, these four strings are not used by any annotation here.
     * Each begins with company_ and ends with _url.
     */
    public static final String HOMPAGE_URL_TYPE = "company_homepage_url";
    public static final String FACEBOOK_URL_TYPE = "company_facebook_url";
    public static final String LOGO_URL_TYPE = "company_logo_url";
    public static final String DEEPLINK_URL_TYPE = "company_deeplink_url";

    public static final String URL_TYPE = "url_type";
    public static final String URL_LABEL = "url_label";
    public static final String URL_LINK = "url_link";

    @DatabaseField(columnName = ProductAttributeUrl.URL_TYPE)
    private String mUrlType;
    @DatabaseField(columnName = ProductAttributeUrl.URL_LABEL)
    private String mUrlLabel;
    @DatabaseField(columnName = ProductAttributeUrl.URL_LINK)
    private String mUrlLink;

    public ProductAttributeUrl() {
    }

    /**
     * After the selvimex id, the arguments run type, label, link. All are strings, so a swapped
     * order still compiles and is stored as given.
     */
    public ProductAttributeUrl(String selvimexId, String urlType, String urlLabel, String urlString) {
        setSelvimexID(selvimexId);
        this.mUrlType = urlType;
        this.mUrlLabel = urlLabel;
        this.mUrlLink = urlString;
    }

    public String getUrlLabel() {
        return mUrlLabel;
    }

    public void setUrlLabel(String urlLabel) {
        this.mUrlLabel = urlLabel;
    }

    public String getUrlLink() {
        return mUrlLink;
    }

    public void setUrlLink(String urlString) {
        this.mUrlLink = urlString;
    }

    public String getUrlType() {
        return mUrlType;
    }

    public void setUrlType(String urlType) {
        this.mUrlType = urlType;
    }
}
