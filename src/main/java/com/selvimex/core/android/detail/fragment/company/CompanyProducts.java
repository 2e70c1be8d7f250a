/*
 * Pulls a company's detail data out of its list of Product records: logo, opening-hour day spans,
 * description, emails, homepage and Facebook links, organization icon, slideshow and extra images,
 * mobile video and company-structure entries. Products are picked by a case-insensitive match on
 * their name or article code, either inline or through the shared getAttributesByName and
 * getAttributesByArticleCode collectors. When nothing usable is found, most getters throw
 * MissingAPIPropertyException instead of returning null or an empty list, so callers can skip that
 * section. getCompanyStructureEntries returns an empty list in that case, and getStartTime and
 * getEndTime return null. The class holds no state besides one name constant, so calls can be made
 * in any order.
 */
package com.selvimex.core.android.detail.fragment.company;

import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.util.log.DebugLog;
import com.selvimex.core.android.mobilebackend.infopage.model.api.DaySpan;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Entry;
import com.selvimex.core.android.mobilebackend.infopage.model.api.MobileSlideshow;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Product;
import com.selvimex.core.android.mobilebackend.infopage.model.api.ProductAttribute;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Thumbnail;
import com.selvimex.core.android.mobilebackend.infopage.model.api.Urls;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeDaySpan;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeKliEntry;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeMobileSlideshow;
import com.selvimex.core.android.searchapi.generic.model.detail.ProductAttributeVideo;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompanyProducts {

    /**
     * Product name that getMobileVideo matches to find the video attributes.
     */
    private static final String MOBILE_VIDEO = "mobile_video";

	/**
	 * Prefers a "mobile_logo" product and falls back to a plain "logo" product. For example, if
	 * the list holds only a "logo" product, the first lookup throws and is caught, and the second
	 * returns that product's image path.
	 */
	public static String getLogoUrl(List<Product> products) throws MissingAPIPropertyException {
        String result = null;
		try {
			// getLogoForType also throws on a null or empty list, so that case is caught here too
			// and reaches the fallback.
			result = getLogoForType(products, "mobile_logo");
		} catch (MissingAPIPropertyException e) {
			// mobile logo was not found, search for a normal one
			try {
				result = getLogoForType(products, "logo");
			} catch (MissingAPIPropertyException ex) {
				// both logo types are missing; handled by the blank check below
			}
		}

        // result stays null when both lookups threw, so this single check covers every failed path
        // with one exception.
        if (StringUtils.isBlank(result)) {
            throw new MissingAPIPropertyException("Company has no logo products");
        }

		return result;
	}

	/**
	 * Returns the day spans of the first product named "opening_hours". A null product met before
	 * that match fails the whole call.
	 */
	public static List<DaySpan> getDaySpans(List<Product> products)
			throws MissingAPIPropertyException {
		List<DaySpan> daySpans = null;
		for (Product product : products) {
			if (product == null) {
				throw new MissingAPIPropertyException(
						"Product has no Dayspan");
			}
			if (StringUtils.isEqualIgnoreCase("opening_hours",
					product.getName())) {
				// Every step of the attribute, date, hours and day-span chain is checked. A
				// matching product with any missing link throws at once, and later products are
				// not tried.
				if (product.getProductAttribute() != null
						&& product.getProductAttribute().getDate() != null
						&& product.getProductAttribute().getDate().getHours() != null
						&& product.getProductAttribute().getDate().getHours()
								.getDayspans() != null) {
					daySpans = product.getProductAttribute().getDate()
							.getHours().getDayspans();
					// Only the first "opening_hours" product is used.
					break;
				} else {
					throw new MissingAPIPropertyException(
							"Product has no Dayspan");
				}

			}
		}
		// Covers an empty list, a list with no "opening_hours" product, and a match whose day-span
		// list is empty.
		if (daySpans == null || daySpans.isEmpty()) {
			throw new MissingAPIPropertyException("Product has no Dayspan");
		}
		return daySpans;
	}

	/**
	 * Maps slot numbers 1 to 5 to the matching start-time getter of the attribute. For example, id
	 * 3 returns getStartTime3(). An id of 0 or 6, or a null attribute, returns null.
	 */
	public static String getStartTime(int id, ProductAttributeDaySpan attr) {
		String result = null;

		if (id > 0 && id <= 5 && attr != null) {
			switch (id) {
			case 1:
				result = attr.getStartTime1();
				break;
			case 2:
				result = attr.getStartTime2();
				break;
			case 3:
				result = attr.getStartTime3();
				break;
			case 4:
				result = attr.getStartTime4();
				break;
			case 5:
				result = attr.getStartTime5();
				break;
			}
		}
		return result;
	}
    /**
     * Same slot mapping as getStartTime, for the end times. id 5 returns getEndTime5(), and
     * anything outside 1 to 5 returns null.
     */
    public static String getEndTime(int id, ProductAttributeDaySpan attr) {
        String result = null;

        if (id > 0 && id <= 5 && attr != null) {
            switch (id) {
                case 1:
                    result = attr.getEndTime1();
                    break;
                case 2:
                    result = attr.getEndTime2();
                    break;
                case 3:
                    result = attr.getEndTime3();
                    break;
                case 4:
                    result = attr.getEndTime4();
                    break;
                case 5:
                    result = attr.getEndTime5();
                    break;
            }
        }
        return result;
    }

	/**
	 * Uses the text of the first mixed-text element of the first "company_description" product.
	 */
	public static String getDescription(List<Product> products) throws MissingAPIPropertyException {
        String result = null;
		if (products == null || products.isEmpty()) {
			throw new MissingAPIPropertyException("Company has not relevant products");
		}

		for (Product product : products) {
			if (StringUtils.isEqualIgnoreCase("company_description", product.getName())) {
				if (product.getProductAttribute() != null && product.getProductAttribute().getMixedText() != null
						&& product.getProductAttribute().getMixedText().length > 0) {
					result = product.getProductAttribute().getMixedText()[0].getText();
				}
				// The loop stops at the first matching product even when it has no text. A later
				// description product is then not considered, and the blank check below throws.
				break;
			}
		}
		if (StringUtils.isBlank(result)) {
			throw new MissingAPIPropertyException("Company has no description");
		}
		return result;
	}

	/**
	 * Emails are taken from products with article code "email". The name "email" is only tried
	 * when the article-code search finds no attribute at all.
	 */
	public static List<String> getEmails(List<Product> products) throws MissingAPIPropertyException {
		if (products == null || products.isEmpty()) {
			throw new MissingAPIPropertyException("Company has not email products");
		}
		List<ProductAttribute> attrs = new ArrayList<ProductAttribute>();
		attrs.addAll(CompanyProducts.getAttributesByArticleCode(products, "email"));
		if (attrs.isEmpty()) {
			attrs.addAll(CompanyProducts.getAttributesByName(products, "email"));
		}
		List<String> result = getEmailLinks(attrs);
		// An exception is thrown rather than returning an empty list, in keeping with the other
		// getters.
		if (result.isEmpty()) {
			throw new MissingAPIPropertyException("Company has not email products");
		}
		return result;
	}

	/**
	 * Collects the link of each attribute that carries an email object. Null attributes from the
	 * collectors are skipped here.
	 */
	private static List<String> getEmailLinks(List<ProductAttribute> attrs) {
        List<String> result = new ArrayList<String>();
        for (ProductAttribute item : attrs) {
			if (item != null && item.getEmail() != null) {
				result.add(item.getEmail().getLink());
			}
		}
        return result;
	}

	/**
	 * Gathers candidates by article code "HOMEPAG" first and then by name "homepage", and checks
	 * all of them.
	 */
	public static final ProductAttribute getHomepage(List<Product> products) throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }

		ProductAttribute found = null;
        List<ProductAttribute> attrs = new ArrayList<ProductAttribute>();
        attrs.addAll(CompanyProducts.getAttributesByArticleCode(products, "HOMEPAG"));
        attrs.addAll(CompanyProducts.getAttributesByName(products, "homepage"));
        for (ProductAttribute attr : attrs) {
            // An attribute is accepted whenever it has a url with a non-blank link, whether or not
            // its label is set.
            if (attr != null && attr.getUrl() != null && (!StringUtils.isBlank(attr.getUrl().getLink()) && !StringUtils.isBlank(attr.getLabel()) || !StringUtils.isBlank(attr.getUrl().getLink()))) {
                // There is no break, so the last qualifying attribute in the combined list wins. A
                // name match can therefore override an article-code match.
                found = attr;
            }
        }
        if (found == null) {
            throw new MissingAPIPropertyException("Company has no Url prodt");
        }

        return found;
	}

    /**
     * Adds the attribute of each product whose article code matches, ignoring case. A product with
     * a null attribute contributes a null element, so callers check for null entries.
     */
    public static final List<ProductAttribute> getAttributesByArticleCode(List<Product> products, String articleCode) {
        List<ProductAttribute> result = new ArrayList<ProductAttribute>();

        if (products != null && products.size() > 0) {
            for (Product product : products) {
                if (StringUtils.isEqualIgnoreCase(product.getArticleCode(), articleCode)) {
                    result.addAll(Arrays.asList(product.getProductAttribute()));
                }
            }
        }
        return result;
    }

    /**
     * Adds the attribute of each product whose name matches, ignoring case, in list order. Null
     * attributes are kept, which is why callers test attrs.get(0) and each item for null.
     */
    public static final List<ProductAttribute> getAttributesByName(List<Product> products, String identifier) {
        List<ProductAttribute> result = new ArrayList<ProductAttribute>();

        if (products != null && products.size() > 0) {
            for (Product product : products) {
                if (StringUtils.isEqualIgnoreCase(identifier, product.getName())) {
                    result.add(product.getProductAttribute());
                }
            }
        }
        return result;
    }

    /**
     * Only the first "mobile_slideshow" attribute is turned into images, by buildSlideshows.
     */
    public static List<ProductAttributeMobileSlideshow> getMobileSlideshow(String selvimexId, List<Product> products)
            throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has not relevant products");
        }
        List<ProductAttribute> attrs = getAttributesByName(products, "mobile_slideshow");
        if (attrs.isEmpty())
            throw new MissingAPIPropertyException("Company has no mobile slideshow products");

        return buildSlideshows(selvimexId, attrs);
    }

    /**
     * Each "extra_image" attribute with a non-blank file image becomes one slideshow entry.
     * Attributes without a file or image are skipped silently.
     */
    public static List<ProductAttributeMobileSlideshow> getExtraImages(final String selvimexId,
                                                                       List<Product> products) throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has not relevant products");
        }
        List<ProductAttribute> attrs = getAttributesByName(products, "extra_image");
        if (attrs.isEmpty())
            throw new MissingAPIPropertyException("Company has no extra images products");

        List<ProductAttributeMobileSlideshow> result = new ArrayList<ProductAttributeMobileSlideshow>();
        for (ProductAttribute pa : attrs) {
            if(pa != null && pa.getFile() != null) {
                final String imgUrl = pa.getFile().getImage();
                if (!StringUtils.isBlank(imgUrl)) {
                    // Extra images are tagged "mobile_slideshow", the same type as real slideshow
                    // images, so both lists can be shown the same way.
                    result.add(new ProductAttributeMobileSlideshow(selvimexId,
                            "mobile_slideshow",
                            imgUrl));
                }
            }
        }
        // The check after the loop catches the case where every extra-image attribute lacked a
        // usable image.
        if (result.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no extra images");
        }
        return result;
    }

    /**
     * Expands the image list of the first attribute only into one entry per image, tagged
     * "mobile_slideshow". Later attributes are ignored.
     */
    private static List<ProductAttributeMobileSlideshow> buildSlideshows(String selvimexId, List<ProductAttribute> attrs)
            throws MissingAPIPropertyException {
        if (attrs == null || attrs.isEmpty() || attrs.size() < 1) {
            throw new MissingAPIPropertyException("Company has no mobile slideshow product attributes");
        }

        // A null first attribute is treated like an attribute with no images, so both cases raise
        // the "no urls" exception below.
        List<MobileSlideshow> slideShowImages = attrs.get(0) == null ? null : attrs.get(0).getMobileSlideshow();
        if (slideShowImages == null || slideShowImages.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no mobile slideshow urls");
        }
        List<ProductAttributeMobileSlideshow> result = new ArrayList<ProductAttributeMobileSlideshow>();
        for (MobileSlideshow item : slideShowImages) {
            result.add(new ProductAttributeMobileSlideshow(selvimexId,
                    "mobile_slideshow",
                    item.getImg()));
        }
        return result;
    }


	/**
	 * Returns the image path of the first non-null product with the given name and a file. The
	 * search stops there, so a blank image on that product throws even if a later product has a
	 * valid one.
	 */
	private static String getLogoForType(List<Product> products, String logoType) throws MissingAPIPropertyException {
		if (products == null || products.isEmpty()) {
			throw new MissingAPIPropertyException("Company has not relevant products");
		}

        String path = null;
        for (Product product : products) {
            if (product != null && StringUtils.isEqualIgnoreCase(logoType, product.getName())
                    && product.getProductAttribute() != null && product.getProductAttribute().getFile() != null) {
                path = product.getProductAttribute().getFile().getImage();
                break;
            }
        }
        if (StringUtils.isBlank(path)) {
            throw new MissingAPIPropertyException("Company has no logo for type: " + logoType);
        }
        // The chosen path is logged for debugging once it is known to be non-blank.
        DebugLog.logDebug("CORE_COMPANY_LOGO_UTILITIES", "Logo path for " + logoType + " : " + path);

		return path;
	}

    /**
     * Candidates come from article code "FBAPP", then name "facebook_link". The accept rule is the
     * same as getHomepage's, needing only a non-blank url link.
     */
    public static ProductAttribute getFacebookPage(List<Product> products) throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }

        ProductAttribute found = null;
        List<ProductAttribute> attrs = new ArrayList<ProductAttribute>();
        attrs.addAll(CompanyProducts.getAttributesByArticleCode(products, "FBAPP"));
        attrs.addAll(CompanyProducts.getAttributesByName(products, "facebook_link"));
        for (ProductAttribute attr : attrs) {
            if (attr != null && attr.getUrl() != null && (!StringUtils.isBlank(attr.getUrl().getLink()) && !StringUtils.isBlank(attr.getLabel()) || !StringUtils.isBlank(attr.getUrl().getLink()))) {
                found = attr;
                // Unlike getHomepage, the loop breaks, so the first qualifying attribute wins and
                // article-code matches take precedence.
                break;
            }
        }
        if (found == null) {
            throw new MissingAPIPropertyException("Company has no facebook url");
        }

        return found;

    }

    /**
     * Returns the attribute of the first "organization_icon" product that has one. Products whose
     * attribute is null are not collected.
     */
    public static ProductAttribute getOrganizationIcon(List<Product> products) throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }

        List<ProductAttribute> orgIconProducts = new ArrayList<ProductAttribute>();
        for (Product product : products) {
            if (StringUtils.isEqualIgnoreCase("organization_icon", product.getName())) {
                if(product.getProductAttribute() != null) {
                    orgIconProducts.add(product.getProductAttribute());
                }
            }
        }
        if(orgIconProducts.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no organization icon products");
        }
        ProductAttribute result = orgIconProducts.get(0);
        if (result == null) {
            throw new MissingAPIPropertyException("Company has no organization icons");
        }
        return result;
    }

    /**
     * Builds a video from the first "mobile_video" attribute, using its first url with format
     * "mp4" and, optionally, its first thumbnail of type "normal".
     */
    public static ProductAttributeVideo getMobileVideo(String selvimexId, List<Product> products)
            throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }
        ProductAttributeVideo video = new ProductAttributeVideo();
        List<ProductAttribute> attrs = CompanyProducts.getAttributesByName(products, MOBILE_VIDEO);

        if (attrs.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no mobile video product attributes");
        }

        video.setSelvimexID(selvimexId);
        // Only the first attribute is read. If it is null, no video url is set and the blank check
        // below throws.
        ProductAttribute attr = attrs.get(0);
        if (attr != null) {
            List<Urls> urlList = attr.getUrls();
            // An empty url list throws here. A list with no "mp4" entry also ends in the same
            // exception through the final blank check.
            if (urlList.isEmpty()) {
                throw new MissingAPIPropertyException("Company has no mobile video links");
            }
            for (Urls urlsItem : urlList) {
                if (StringUtils.isEqualIgnoreCase("mp4", urlsItem.getFormat())) {
                    video.setVideoUrl(urlsItem.getLink());
                    break;
                }
            }
            List<Thumbnail> thumbnails = attr.getThumbnails();
            // A missing "normal" thumbnail is not an error, and the thumbnail url is simply left
            // unset.
            if (!thumbnails.isEmpty()) {
                for (Thumbnail thumbItem : thumbnails) {
                    if (StringUtils.isEqualIgnoreCase("normal", thumbItem.getType())) {
                        video.setThumbnailUrl(thumbItem.getLink());
                        break;
                    }
                }
            }
        }
        // The video url is the only required field. The selvimex ID was already set, and the
        // thumbnail may be absent.
        if (StringUtils.isBlank(video.getVideoUrl())) {
            throw new MissingAPIPropertyException("Company has no mobile video links");
        }

        return video;
    }

    /**
     * Unlike the other getters, a missing structure product or missing entries gives an empty
     * list, not an exception. Only an empty or null product list throws.
     */
    public static List<ProductAttributeKliEntry> getCompanyStructureEntries(String selvimexId, List<Product> products)
            throws MissingAPIPropertyException {
        if (products == null || products.isEmpty()) {
            throw new MissingAPIPropertyException("Company has no relevant products");
        }

        List<ProductAttributeKliEntry> result = new ArrayList<ProductAttributeKliEntry>();
        List<ProductAttribute> attrs = CompanyProducts.getAttributesByName(products,
                "mobile_company_stru_list_summary");

        // Check for null or empty
        if (attrs == null || attrs.isEmpty()) {
            return result;
        }
        // Only the first "mobile_company_stru_list_summary" attribute is read.
        ProductAttribute attr = attrs.get(0);
        if (attr == null || attr.getEntries() == null || attr.getEntries().isEmpty()) {
            return result;
        }

        // Every entry shares the attribute's label and is tagged with the same entry name.
        String label = attr.getLabel();
        for (Entry entry : attr.getEntries()) {
            ProductAttributeKliEntry item = new ProductAttributeKliEntry();
            item.setSelvimexID(selvimexId);
            item.setAttributeLabel(label);
            // The heading ID arrives as text and is parsed with Integer.parseInt. A null or
            // non-numeric value throws NumberFormatException out of this method.
            item.setHeadingID(Integer.parseInt(entry.getHeadingId()));
            item.setEntryLabel(entry.getText());
            item.setEntryName("mobile_company_stru_list_summary");
            result.add(item);
        }

        return result;
    }

}
