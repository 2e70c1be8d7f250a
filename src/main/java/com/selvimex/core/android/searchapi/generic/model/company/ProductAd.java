package com.selvimex.core.android.searchapi.generic.model.company;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResult;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.model.APIProductAd;
import com.selvimex.core.android.searchapi.xi.model.ApiProdAdImage;
import com.selvimex.core.android.searchapi.xi.model.Price;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * ORM row for table "product_ad". name, url, company and searchResult are NOT NULL, so setCompany
 * and setSearchResult must be called before insert.
 */
@DatabaseTable(tableName="product_ad")
public class ProductAd implements EbusinessAd {

    @DatabaseField(canBeNull = false)
	private String name;

    @DatabaseField(canBeNull = false)
	private String url;

	@DatabaseField
    private String description;

	@DatabaseField
    private String imageUrl;

	@DatabaseField
    private boolean inStock;

	@DatabaseField
    private String ordinaryPrice;

	@DatabaseField
    private String discountedPrice;

	@DatabaseField
    private String withShippingPrice;

	/**
	 * Ignored by JSON parsing, so this is only filled through setSearchResult.
	 */
	@JsonIgnore		// used for parsing with an existing company
	@DatabaseField(canBeNull = false, columnName = SEARCH_RESULT_ID, foreign = true)
	private CoreSearchResult searchResult;

	@JsonIgnore		// used for parsing with an existing company
	@DatabaseField(canBeNull = false, columnName = COMPANY_ID, foreign = true)
	private Company company;

	/**
	 * Generated on insert and stays 0 until stored.
	 */
	@DatabaseField(generatedId = true, columnName = ID_FIELD_NAME)
    private long id;
	/**
	 * Required if a product ad should be inserted/updated, the company to
	 * which this product ad belongs has to be set.
	 * 
	 * @param company The company to which this product ad belongs.
	 */
    public void setCompany(Company company) {
		this.company = company;
	}
    /**
	 * Required if a product ad should be inserted/updated, the search result to
	 * which this product ad belongs has to be set.
	 * 
	 * @param searchResult The search result to which this product ad belongs.
	 */
	public void setSearchResult(CoreSearchResult searchResult) {
		this.searchResult = searchResult;
	}

    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public boolean isInStock() {
		return inStock;
	}

	public void setInStock(boolean inStock) {
		this.inStock = inStock;
	}

	public String getOrdinaryPrice() {
		return ordinaryPrice;
	}

	public void setOrdinaryPrice(String ordinaryPrice) {
		this.ordinaryPrice = ordinaryPrice;
	}

	public String getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(String discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	public String getWithShippingPrice() {
		return withShippingPrice;
	}

	public void setWithShippingPrice(String withShippingPrice) {
		this.withShippingPrice = withShippingPrice;
	}

	public long getId() {
		return id;
	}

	/* ***********************************
	 * *     STATIC FIELDS
	 * *     Several static field CONSTANTS
	 *************************************/
	private static final String PROD_AD_IMAGE_KEY = "small";
	private static final String TAG = "CORE_PRODUCT_AD";
	
	/**
	 * Column names used by the foreign and id fields. Changing them alters the schema.
	 */
	public static final String COMPANY_ID = "company_id";
	/**
	 * ID_FIELD_NAME is a String containing the name for the Field 
	 * used for the id.
	 */
	public static final String ID_FIELD_NAME = "product_ad_id";
	public static final String SEARCH_RESULT_ID = "core_search_result_id";
	
	/* ***********************************
	 * *     LIFE LOOP METHODS
	 *************************************/
	public ProductAd() {
		// OrmLite needs a public empty constructor.
	}

	/**
	 * Creates a product ad from an API product ad.
	 * 
	 * @param apiProdAd The API product ad.
	 * @return The product ad.
	 * @throws MissingAPIPropertyException If the name or the url is missing.
	 */
	public static ProductAd wrap(
			APIProductAd apiProdAd
			) throws MissingAPIPropertyException {
		// wrap never sets company or searchResult. The caller must set both before the ad can be
		// stored.
		ProductAd prodAd = new ProductAd();

        // If we do not have a name, then the ad is invalid
        String prodName = apiProdAd.getName();
        // A blank name rejects the whole ad. Name is checked before url, so an ad missing both
        // reports the name.
        if (StringUtils.isBlank(prodName)) {
                throw new MissingAPIPropertyException("no name in product ad. Will ignore ad.");
        } else {
        		prodAd.setName(prodName);
        }

        // If we don't have an url, then the ad is invalid
        String prodUrl = apiProdAd.getUrl();
        if (StringUtils.isBlank(prodUrl)) {
                throw new MissingAPIPropertyException("no url in product ad. Will ignore ad");
        } else {
			prodAd.setUrl(prodUrl);
        }


        // Description and stock come over unchecked, so description may be null.
        prodAd.setDescription(apiProdAd.getDescription());
        prodAd.setInStock(apiProdAd.isInStock());

        List<Price> prices = apiProdAd.getPrices();
        // Price types match case-insensitively. Unknown types are ignored, and a repeated type
        // keeps the last entry, so two "ordinary" prices leave the second.
        if (prices != null) {
                for (Price price : prices) {
                        String priceType = price.getType();
                        String priceUnits = price.getUnits();
                        if ( StringUtils.isEqualIgnoreCase("ordinary", priceType) ) {
                                prodAd.setOrdinaryPrice(priceUnits);
                        }
                        else if ( StringUtils.isEqualIgnoreCase("discounted", priceType) ) {
                                prodAd.setDiscountedPrice(priceUnits);
                        }
                        else if ( StringUtils.isEqualIgnoreCase("with_shipping", priceType) ) {
                                prodAd.setWithShippingPrice(priceUnits);
                        }
                }
        }

        List<ApiProdAdImage> images = apiProdAd.getImages();
        if (images != null) {
            for (ApiProdAdImage image : images) {
                String imageKey = image.getKey();
                // The first "small" image with a non-blank URL wins. A "small" image with a blank
                // URL does not stop the search.
                if ( StringUtils.isEqualIgnoreCase(PROD_AD_IMAGE_KEY, imageKey) ) {
                    String prodAdImageUrl = image.getUrl();
                    if (!StringUtils.isBlank(prodAdImageUrl)) {
                        prodAd.setImageUrl(prodAdImageUrl);
                        break;
                    }
                }
                else {
                    // Logged once for every image with another key, even if a "small" image
                    // follows.
                    DebugLog.logInfo(TAG, "Prod Ad has no image with key: %s", PROD_AD_IMAGE_KEY);
                }
            }
        }

    	return prodAd;
	}
	
	@Override
	public String getTitle() {
		return getName();
	}

	@Override
	public String getImageFullUrl() {
		return imageUrl;
	}
	
}
