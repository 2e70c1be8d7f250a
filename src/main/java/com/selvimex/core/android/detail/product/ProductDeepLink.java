/*
 * Holds a labelled company deep link. parseDeepLinks turns backend products named deeplink_mobile
 * into such links, joining each attribute's protocol and link into a URL, and
 * toProductAttributeUrl wraps one link as a company deep link URL record.
 */
package com.selvimex.core.android.detail.product;

import com.selvimex.core.android.mobilebackend.infopage.model.api.Product;
import com.selvimex.core.android.mobilebackend.infopage.model.api.ProductAttribute;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeUrl;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDeepLink {
    private String url;
    private String label;

    public static ArrayList<ProductDeepLink> parseDeepLinks(List<Product> products) throws MissingAPIPropertyException {
        // Null or empty input fails at once rather than returning an empty list.
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }

        ArrayList<ProductDeepLink> links = new ArrayList<ProductDeepLink>();
        for (Product product : products) {

            // Null entries and products with any other name are skipped.
            if (product == null || !StringUtils.isEqualIgnoreCase("deeplink_mobile", product.getName())) {
                continue;
            }
            ProductAttribute attribute = product.getProductAttribute();

            // A link needs an attribute with a URL, a protocol and a label; the link part itself
            // is not checked here.
            if (attribute != null && attribute.getUrl() != null && attribute.getUrl().getProto() != null && attribute.getLabel() != null) {

                String url = UrlUtils.buildUrl(attribute.getUrl().getProto(), attribute.getUrl().getLink());
                links.add(new ProductDeepLink(attribute.getLabel(), url));

            }
            // else skip this deep link
        }

        // When every product fails the checks above, this throws the same exception type as for no
        // products, so callers never get an empty list.
        if (links.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no deep links");
        }

        return links;
    }

    public static ProductAttributeUrl toProductAttributeUrl(String selvimexId, ProductDeepLink deepLink) {

        ProductAttributeUrl result = new ProductAttributeUrl();

        result.setSelvimexID(selvimexId);
        result.setUrlType("company_deeplink_url");
        result.setUrlLabel(deepLink.getLabel());
        result.setUrlLink(deepLink.getUrl());

        return result;
    }


    /**
     * The label comes first, then the URL.
     */
    public ProductDeepLink(String label, String url) {
        this.url = url;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }
}
