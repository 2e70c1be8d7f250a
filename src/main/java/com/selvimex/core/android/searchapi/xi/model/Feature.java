package com.selvimex.core.android.searchapi.xi.model;

import com.selvimex.core.android.search.util.StringHashes;
import com.selvimex.core.android.searchapi.Listing;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * This object used by Details View and Category/Search View responses internally. 
 * This contains content and properties of a parcel of information found on WP.
 */
public class Feature extends BaseGeo implements Listing{

    /**
     * No ignoreUnknown here, so with Jackson's defaults an unknown key in a feature fails reading.
     * This one id field backs getId, getRecordId and getSelvimexId, and feeds getHashCodeFromId.
     */
    private String id;
    private Geometry geometry;
    private Address address;
    /**
     * address and addresses are independent; neither setter touches the other, so both, one or
     * neither may be set.
     */
    private Address[] addresses;
    /**
     * phoneNumbers and phoneNumbersExtended are likewise separate; getPrimaryTelephoneNumber reads
     * only the extended array.
     */
    private String[] phoneNumbers;
    private PhoneNumberExtended[] phoneNumbersExtended;
    private boolean showNavLink;
    private Link[] links;
    private APIProductAd[] prodAds;
    private SearchAndCategoryAd[] searchWordAds;
    private SearchAndCategoryAd[] categoryAds;
    /**
     * grade and gradeColor are plain strings; no link between the two is enforced here.
     */
    private String grade;
    private String gradeColor;
    private String name;
    private String customerCode;
    private String companyName;
    /**
     * Primitive counts, rating and flags default to 0 or false when their key is absent, so an
     * unrated company and one with a 0.0 average look the same.
     */
    private int numberOfRatings;
    private int numberOfReviews;
    private float averageRating;
    private String ratingUrl;
    private String companyDescription;
    private String mobileStyle;
    private boolean offersExist;
    /**
     * backEndPoints and order are longs kept as received; nothing here sorts by them or checks
     * their range.
     */
    private long backEndPoints;
    private long order;
    private String relevanceLevel;
    private RoutePoint routePoint;
    private MapPoint mapPoint;
    private boolean boldTitle;
    private String packageName;
    private String extractDate;
    
    
   
    /**
     * Gets ID of the top feature.
     *
     * @return ID of the top feature
     */
    public String getId() {
        return id;
    }

    /**
     * Gets record ID, the same as the feature ID.
     *
     * @return record ID
     */
    public String getRecordId() {
        // Same field as getId. With Jackson's default detection it is also a separate recordId
        // property, so written JSON carries both keys with the same value.
        return this.id;
    }

    /**
     * Sets ID of the feature.
     * 
     * @param id
     *            ID of the feature.
     */
    public void setId(String id) {
        this.id = id;
    }
    
    /**
     * Sets record ID, the same as the feature ID.
     *
     * @param id
     *            ID of the feature.
     */
    public void setRecordId(String id) {
        // Overwrites the same id as setId; if the input holds both id and recordId, whichever
        // Jackson reads last wins.
        this.id = id;
    }

    /**
     * Gets geometry object.
     * 
     * @return geometry object.
     */
    public Geometry getGeometry() {
        return geometry;
    }

    /**
     * Sets geometry object.
     * 
     * @param geometry
     *            object.
     */
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /**
     * Gets all addresses if multiple addresses are given for a single listing. 
     * If only a single address is found, please check address field instead.
     * 
     * @return list with addresses.
     */
    public Address[] getAddresses() {
        // The stored array itself is returned, not a copy, as with the other array getters, so
        // changes made through it show up in this feature.
        return addresses;
    }

    /**
     * Sets addresses.
     * 
     * @param addresses
     *            array with addresses.
     */
    public void setAddresses(Address[] addresses) {
        this.addresses = addresses;
    }

    /**
     * Gets Address. If only a single address is to be found.
     * 
     * @return Address. If only a single address is to be found.
     */
    public Address getAddress() {
        return address;
    }

    /**
     * Sets Address.
     * 
     * @param address
     *            to be set.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Gets all phone numbers (as digit strings) if more than one is given for single listing. 
     * If only a single phone number is found, please use 'phoneNumbersExtended' field instead.
     * 
     * @return Phone numbers (as digit strings).
     */
    public String[] getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * Sets phone numbers.
     * 
     * @param phoneNumbers
     *            array with phone numbers.
     */
    public void setPhoneNumbers(String[] phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Gets phone numbers (as object element,can filter out fax numbers, premium numbers and so on).
     * 
     * @return Array with phone numbers.
     */
    public PhoneNumberExtended[] getPhoneNumbersExtended() {
        return phoneNumbersExtended;
    }

    /**
     * Sets phone numbers (as object element,can filter out fax numbers, premium numbers and so on).
     * 
     * @param phoneNumbersExtended
     *            Array with phone numbers.
     */
    public void setPhoneNumbersExtended(PhoneNumberExtended[] phoneNumbersExtended) {
        this.phoneNumbersExtended = phoneNumbersExtended;
    }

    /**
     * Gets main urls for featured company.
     * 
     * @return Main urls for featured company.
     */
    public Link[] getLinks() {
        return links;
    }

    /**
     * Sets main urls for featured company.
     * 
     * @param links
     *            Array with links.
     */
    public void setLinks(Link[] links) {
        this.links = links;
    }

    /**
     * Gets customer code.
     * 
     * @return customer.
     */
    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Sets customer.
     * 
     * @param customerCode
     *            to be set.
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Gets Company Name.
     * 
     * @return Company Name.
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * Sets Company names.
     * 
     * @param companyName
     *            value.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Gets number of ratings for the current company.
     * 
     * @return number of rating.
     */
    public int getNumberOfRatings() {
        return numberOfRatings;
    }

    /**
     * Sets rating number for the current company.
     * 
     * @param numberOfRatings
     *            value.
     */
    public void setNumberOfRatings(int numberOfRatings) {
        this.numberOfRatings = numberOfRatings;
    }

    /**
     * Gets number of reviews for the current company.
     * 
     * @return number of reviews.
     */
    public int getNumberOfReviews() {
        return numberOfReviews;
    }

    /**
     * Sets the number of reviews for the current company.
     * 
     * @param numberOfReviews
     *            value.
     */
    public void setNumberOfReviews(int numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    /**
     * Gets average rating.
     * 
     * @return the average rating.
     */
    public float getAverageRating() {
        return averageRating;
    }

    /**
     * Sets average rating.
     * 
     * @param averageRating
     *            value.
     */
    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Get url for more information about reviews and for writing reviews for the current company.
     * 
     * @return rating url.
     */
    public String getRatingUrl() {
        return ratingUrl;
    }

    /**
     * Sets the url for more information about reviews and for writing reviews for the current
     * company.
     * 
     * @param ratingUrl
     *            value.
     */
    public void setRatingUrl(String ratingUrl) {
        this.ratingUrl = ratingUrl;
    }

    /**
     * Gets company description for the current company.
     * 
     * @return company description.
     */
    public String getCompanyDescription() {
        return companyDescription;
    }

    /**
     * Set company description.
     * 
     * @param companyDescription
     *            value.
     */
    public void setCompanyDescription(String companyDescription) {
        this.companyDescription = companyDescription;
    }

    /**
     * Get grade.
     * 
     * @return returns the grade.
     */
    public String getGrade() {
        return grade;
    }

    /**
     * Set the grade.
     * 
     * @param grade
     *            value.
     */
    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Gets background color for the text inside up to three "star" images to show the grade visually.
     * 
     * @return backgroundColour for text element.
     */
    public String getGradeColor() {
        return gradeColor;
    }

    /**
     * Sets background color for the text inside up to three "star" images to show the grade visually.
     * 
     * @param gradeColor
     *            value.
     */
    public void setGradeColor(String gradeColor) {
        this.gradeColor = gradeColor;
    }

    /**
     * Gets style used for mobile clients.
     * 
     * @return mobileStyle value of this entity.
     */
    public String getMobileStyle() {
        return mobileStyle;
    }
    
    /**
     * Sets style used for mobile clients.
     * 
     * @param mobileStyle
     *            value.
     */
    public void setMobileStyle(String mobileStyle) {
        this.mobileStyle = mobileStyle;
    }

    /**
     * Get Feature name / company name.
     *
     * @return Feature name / company name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     * 
     * @param name
     *            of feature / company.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets object containing content of search word advertisements. 
     * The search word advertisements typically shows in the "medium ad" slots in the search results list. 
     * The product ad is inserted into the result list after a data block containing the number of hits
     * ("datablock" = "numberOfRecords"). 
     * There must be room for the product ad in the list.
     * 
     * @return array of objects with searchword ads for the current feature
     */
    public SearchAndCategoryAd[] getSearchWordAds() {
        return searchWordAds;
    }

    /**
     * Sets search ad.
     * 
     * @param searchWordAds
     *            value.
     */
    public void setSearchWordAds(SearchAndCategoryAd[] searchWordAds) {
        this.searchWordAds = searchWordAds;
    }

    /**
     * Gets object containing content of category advertisements. 
     * The category advertisements typically shows in the "small ad" slots in the search results list.
     * 
     * @return array of objects with category ads for the current feature
     */
    public SearchAndCategoryAd[] getCategoryAds() {
        return categoryAds;
    }

    /**
     * Sets object containing content of category advertisements.
     * 
     * @param categoryAds
     *            object containing ads.
     */
    public void setCategoryAds(SearchAndCategoryAd[] categoryAds) {
        this.categoryAds = categoryAds;
    }

    /**
     * Gets object containing product adverisements (top right and quick fact). 
     * Product ads are shown in Details View, Preview Toppbox & right hand block.
     * 
     * @return Objecting containing product adverisements (top right and quick fact).
     */
    public APIProductAd[] getProdAds() {
        return prodAds;
    }

    /**
     * Sets products ads.
     * 
     * @param prodAds
     *            object containing product advertisements (top right and quick fact).
     */
    public void setProdAds(APIProductAd[] prodAds) {
        this.prodAds = prodAds;
    }

    /**
     * Gets flag that indicates if offers exists.
     * 
     * @return whether offers exists or not.
     */
    public boolean isOffersExist() {
        return offersExist;
    }

    /**
     * Sets offers status.
     * 
     * @param offersExist
     *            boolean value.
     */
    public void setOffersExist(boolean offersExist) {
        this.offersExist = offersExist;
    }

    /**
     * Backend points value.
     * 
     * @return backend points score value. 
     */
    public long getBackEndPoints() {
        return backEndPoints;
    }

    /**
     * Sets backend points score value.
     * 
     * @param backEndPoints
     *            points score value.
     */
    public void setBackEndPoints(long backEndPoints) {
        this.backEndPoints = backEndPoints;
    }

    /**
     * Gets default internal order.
     * 
     * @return order of execution in details view layer.
     */
    public long getOrder() {
        return order;
    }

    /**
     *  Sets default internal order.
     * 
     * @param order
     *            order value
     */
    public void setOrder(long order) {
        this.order = order;
    }

    /**
     * Gets "relevance level" value.
     * 
     * @return relevance level value.
     */
    public String getRelevanceLevel() {
        return relevanceLevel;
    }

    /**
     * Sets "relevance level" value.
     * 
     * @param relevanceLevel
     *            value.
     */
    public void setRelevanceLevel(String relevanceLevel) {
        this.relevanceLevel = relevanceLevel;
    }
    
    /**
     * Gets hashcode from ID. 
     * 
     * @return hashcode from ID.
     */
    @Override
    @JsonIgnore
    public int getHashCodeFromId() {
        // Computed on each call from the current id, so it follows any later setId or setRecordId.
        // @JsonIgnore keeps it out of the JSON.
        return StringHashes.hashOf(id);
    }
    
    /**
     * Gets checksum ID for this entity.
     * 
     * @return checksum ID for this entity
     */
    @Override
    @JsonIgnore
    public String getSelvimexId() {
        // Same value as getId; @JsonIgnore keeps it from being written as another copy of id.
        return this.id;
    }

    /**
     * Gets primary telephone number.
     * 
     * @return a primary telephone number 
     */
    @Override
    @JsonIgnore
    public String getPrimaryTelephoneNumber() {
        // Null when the extended array is null or empty. Only the first entry is read, so the
        // order of phoneNumbersExtended decides the primary number, and phoneNumbers is never
        // consulted.
        if ((phoneNumbersExtended != null) && phoneNumbersExtended.length > 0) {
            final PhoneNumberExtended number = phoneNumbersExtended[0];
            return number.getPhoneNumber();
        }
        return null;
    }
    
    /**
     * Gets a list holding only this feature.
     *
     * @return list with this feature
     */
    @Override
    public List<Feature> getFeatures() {
        // A new one-element list on each call; adding to or clearing it leaves this feature
        // untouched.
        final List<Feature> features = new ArrayList<Feature>();
        features.add(this);
        return features;
    }

    /**
     * Gets number of hits; a single feature is always one hit.
     *
     * @return 1
     */
    @Override
    public int getHits() {
        // Fixed at 1 whatever the feature holds, so a lone feature always counts as one hit.
        return 1;
    }

    /**
     * Gets total number of hits; a single feature is always one hit.
     *
     * @return 1
     */
    @Override
    public int getTotalHits() {
        // Always equal to getHits for a single feature.
        return 1;
    }

    /**
     * Gets routePoint object.
     * Distance and time are only available if a Feature was found 
     * in the proximity of the entry of a search with routing filters.
     * 
     * @return routePoint
     */
    public RoutePoint getRoutePoint() {
        return routePoint;
    }

    /**
     * Sets routePoint object.
     * 
     * @param routePoint
     *            object.
     */
    public void setRoutePoint(RoutePoint routePoint) {
        this.routePoint = routePoint;
    }
    
    /**
     * Gets map point.. appropriate for rendering a pin for this feature.
     * 
     * @return map point.
     */
    public MapPoint getMapPoint() {
        // mapPoint is separate from geometry; neither setter updates the other.
        return this.mapPoint;
    }

    /**
     * Sets map point.
     * 
     * @param mapPoint
     *            object
     */
    public void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    /**
     * Gets bold text.
     * 
     * @return boldTitle
     */
    public boolean isBoldTitle() {
        return boldTitle;
    }

    /**
     * Sets bold text - meaning, highlighted.
     * 
     * @param boldTitle
     *            value.
     */
    public void setBoldTitle(boolean boldTitle) {
        this.boldTitle = boldTitle;
    }
    
    /**
     * Gets an indicator of whether the navigation should be displayed.
     * 
     * @return an indicator of whether the navigation should be displayed.
     */
    public boolean isShowNavLink() {
        return showNavLink;
    }

    /**
     * Sets an indicator of whether the navigation should be displayed.
     * 
     * @param showNavLink
     *            a navigation link to be displayed.
     */
    public void setShowNavLink(boolean showNavLink) {
        this.showNavLink = showNavLink;
    }

    /**
     * Get the product package name.
     * 
     * @return the product package name.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Sets the product package name.
     * 
     * @param packageName
     *            a product package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Gets extract date for the data that is being used to populate this feature. 
     * 
     * @return extract date for the data that is being used to populate this feature.
     */
    public String getExtractDate() {
        // extractDate is kept as a raw string; no date format is parsed or checked here.
        return extractDate;
    }

    /**
     * Sets extract date for the data that is being used to populate this feature.
     * 
     * @param extractDate value.
     */
    public void setExtractDate(String extractDate) {
        this.extractDate = extractDate;
    }
    
}
