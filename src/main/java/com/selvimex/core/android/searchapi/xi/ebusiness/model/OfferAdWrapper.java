/*
 * Builds OfferAd entities from a parsed OfferAdResult; OfferAdPersistor stores them inside a batch
 * task. The static entry point first checks the result as a whole, then runs one private extractor
 * per property for each product. Each extractor either returns a value or throws
 * MissingAPIPropertyException, which the loop swallows so that an absent property does not drop
 * the product. Prices are picked from the product's price list by type, and images by key, taking
 * the first match in list order.
 */
package com.selvimex.core.android.searchapi.xi.ebusiness.model;

import com.selvimex.core.android.searchapi.APINoHitsException;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.selvimex.core.android.searchapi.xi.XIInvalidSearchResultException;
import com.selvimex.core.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Converts an OfferAdResult into OfferAd entities, one per product, each stamped with the result's
 * selvimexId.
 */
public class OfferAdWrapper
{

    /**
     * Price types are compared case-sensitively against these tags, while the image key is
     * compared ignoring case.
     */
    private static final String ORDINARY_PRICE_TAG = "ordinary";
    private static final String DISCOUNT_PRICE_TAG = "discounted";
    private static final String SMALL_IMAGE_TYPE_TAG = "small";

    /**
     * Generate Core OfferAds list from a OfferAd json parser result
     * 
     * @param offerAdResult
     * @return Collection of OfferAds
     * @throws XIInvalidSearchResultException
     * @throws APINoHitsException 
     */
    public static Collection<OfferAd> getOfferAdsFromOfferAdResult(OfferAdResult offerAdResult)
            throws XIInvalidSearchResultException, APINoHitsException
    {
        // A null result or a null selvimexId makes the result invalid. A null or empty product list
        // is reported as no hits instead.
        if (offerAdResult == null)
        {
            throw new XIInvalidSearchResultException("OfferAd result is NULL");
        }

        String selvimexId = offerAdResult.getSelvimexId();

        if (selvimexId == null)
        {
            throw new XIInvalidSearchResultException("SelvimexID result is NULL");
        }

        Collection<OfferAd> offer_ads = new ArrayList<OfferAd>();

        List<Product> products = offerAdResult.getProducts();
        if (products == null || products.isEmpty())
        {
            throw new APINoHitsException("API returned empty offerADs list");
        }

        for (Product currOffer : products)
        {
            OfferAd offerAd = new OfferAd();

            // Every ad gets the same selvimexId from the result, so all ads built from one
            // response share it.
            offerAd.setSelvimexId(selvimexId);

            // each property is optional; a missing one is left unset
            try
            {
                // Each setter runs only when its extractor succeeds, so a missing property leaves
                // that field of the OfferAd as the constructor set it.
                offerAd.setName(getNameFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            try
            {
                offerAd.setOtfID(getOtfIdFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            try
            {
                offerAd.setLinkUrl(getLinkUrlFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            try
            {
                offerAd.setImageUrl(getImageUrlFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            try
            {
                offerAd.setOrdinaryPrice(getOrdinaryPriceFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            try
            {
                offerAd.setDiscountPrice(getDiscountPriceFromProduct(currOffer));
            }
            catch (MissingAPIPropertyException e)
            {

            }

            // A product is kept even when every optional property is missing; it then carries only
            // the selvimexId.
            offer_ads.add(offerAd);
        }

        // One ad per product, in the order the products appear in the response; duplicate products
        // produce duplicate ads.
        return offer_ads;
    }

    /**
     * Scans the prices in order and takes the units of the first one whose type exactly equals the
     * ordinary tag. For example, prices [discounted "9.90", ordinary "12.50"] give 12.5f. An empty
     * price list, no ordinary entry, or blank units on that entry throws
     * MissingAPIPropertyException.
     */
    private static float getOrdinaryPriceFromProduct(Product p) throws MissingAPIPropertyException
    {
        if ((p == null) || p.getPrices().isEmpty())
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }

        String ordinaryPriceString = null;
        
        List<Price> priceList = p.getPrices();

        for (Price price : priceList)
        {
            String priceTypeString = price.getType();

            if (StringUtils.isEqual(ORDINARY_PRICE_TAG, priceTypeString))
            {
                ordinaryPriceString = price.getUnits();
                // Stopping here keeps the first match when several prices share the type.
                break;
            }
        }

        if(StringUtils.isBlank(ordinaryPriceString))
        {
            throw new MissingAPIPropertyException("OfferAd has no ordinary price");
        }
        
        return Float.parseFloat(ordinaryPriceString);
    }

    /**
     * Same scan as the ordinary price, but matching the discounted tag. Both can come from one
     * list: [ordinary "12.50", discounted "9.90"] yields 12.5f here and 12.5f for the ordinary
     * price, 9.9f for the discount.
     */
    private static float getDiscountPriceFromProduct(Product p) throws MissingAPIPropertyException
    {
        if ((p == null) || p.getPrices().isEmpty())
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }

        String discountPriceString = null;

        List<Price> priceList = p.getPrices();

        for (Price price : priceList)
        {
            String pricetype = price.getType();

            if (StringUtils.isEqual(DISCOUNT_PRICE_TAG, pricetype))
            {
                discountPriceString = price.getUnits();
                
                break;
            }
        }

        if(StringUtils.isBlank(discountPriceString))
        {
            throw new MissingAPIPropertyException("OfferAd has no discounted price");
        }
        
        return Float.parseFloat(discountPriceString);
    }

    /**
     * A null id, or one that StringUtils.isBlank rejects, counts as missing and is not copied.
     */
    private static String getOtfIdFromProduct(Product p) throws MissingAPIPropertyException
    {
        if((p == null) || StringUtils.isBlank(p.getOtfId()))
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }

        return p.getOtfId();
    }

    /**
     * Same rule as the otfId: the name is copied only when it is not null and StringUtils.isBlank
     * does not reject it.
     */
    private static String getNameFromProduct(Product p) throws MissingAPIPropertyException
    {
        if((p == null) || StringUtils.isBlank(p.getName()))
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }

        return p.getName();
    }

    /**
     * Returns the URL of the first image whose key matches the small tag ignoring case, so "SMALL"
     * and "Small" match too. If no image matches or its URL is blank, the property counts as
     * missing.
     */
    private static String getImageUrlFromProduct(Product p) throws MissingAPIPropertyException
    {
        if(p == null)
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }
        
        String imageUrl = null;

        List<Image> imagesList = p.getImages();

        for (Image image : imagesList)
        {

            String imageKeyString = image.getKey();
            if (StringUtils.isEqualIgnoreCase(SMALL_IMAGE_TYPE_TAG, imageKeyString))
            {
                imageUrl = image.getUrl();
                break;
            }
        }

        if (StringUtils.isBlank(imageUrl))
        {
            throw new MissingAPIPropertyException("OfferAd has no link url");
        }
        
        return imageUrl;
    }

    /**
     * The link URL is the product's own url field, returned unchanged when it is not blank.
     */
    private static String getLinkUrlFromProduct(Product p) throws MissingAPIPropertyException
    {
        if(p == null)
        {
            throw new MissingAPIPropertyException("OfferAd product is NULL");
        }
        
        String linkUrl = p.getUrl();

        if (StringUtils.isBlank(linkUrl))
        {
            throw new MissingAPIPropertyException("OfferAd has no link url");
        }
        
        return linkUrl;
    }
}
