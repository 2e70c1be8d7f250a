/*
 * Persists a company search result in the ORMLite table "company" and exposes it through
 * SearchResult. The optional text getters throw MissingAPIPropertyException when their value is
 * blank, and the logo, bling and rating getters throw when the value is absent, so callers catch
 * the exception to skip missing data instead of testing for null. The boolean flags have no such
 * check and read false when never set. getCompanyInfo and getCompanyInfoAsString read the same
 * field, and only the latter applies the blank check.
 */
package com.selvimex.core.android.searchapi.generic.model.company;

import com.selvimex.core.android.util.FloatUtils;
import com.selvimex.core.android.util.StringUtils;
import com.selvimex.core.android.orm.AndroidBaseDaoImpl;
import com.selvimex.core.android.searchapi.generic.model.SearchResult;
import com.selvimex.core.android.searchapi.orm.model.CoreSearchResultEntity;
import com.selvimex.core.android.searchapi.wrapper.MissingAPIPropertyException;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The daoClass attribute makes ORMLite create the DAO for this table as an AndroidBaseDaoImpl.
 */
@DatabaseTable(tableName = "company", daoClass = AndroidBaseDaoImpl.class)
public class Company extends CoreSearchResultEntity implements SearchResult {

	/**
	 * The annotations below reuse these column name constants, so code building queries can refer
	 * to the same names.
	 */
	public static final String OFFER_AD_COLUMN_NAME = "offerAds";
    public static final String COMPANY_HAS_NAVIGATION_COLUMN_NAME = "has_navigation";
    public static final String COMPANY_INFO_COLUMN_NAME = "companyInfo";
    public static final String COMPANY_RATING_COLUMN_NAME = "rating";
    public static final String COMPANY_BOLD_COLUMN_NAME = "bold_title";
    
    /**
     * As ORMLite foreign fields, logo and bling store only the referenced row's id in this table;
     * the Logo and Bling rows themselves are persisted separately.
     */
    @DatabaseField(foreign = true)
    private Logo logo;
    
    @DatabaseField(foreign = true)
    private Bling bling;

    @DatabaseField
    private String streetName;
    
    @DatabaseField
    private String postcodeAndArea;
    
    @DatabaseField
    private String primaryTelephoneNumber;
    
    @DatabaseField
    private String mobileStyle;
    
    @DatabaseField(columnName = COMPANY_RATING_COLUMN_NAME)
    private float rating;
    
    
    // Indicate if it has offer ads.
    @DatabaseField(columnName = OFFER_AD_COLUMN_NAME)
    private boolean offerAds;
    
    @DatabaseField(columnName = COMPANY_BOLD_COLUMN_NAME)
    private boolean isBold;
    
    // has_navigation
    // Indicates whether a company should show nav indication button
    @DatabaseField(columnName = COMPANY_HAS_NAVIGATION_COLUMN_NAME)
    private boolean showNavLink;
    
    @DatabaseField(columnName = COMPANY_INFO_COLUMN_NAME)
    private String companyInfo;
    
    // The company hyperlink
    @DatabaseField
    private String companyUrl;
    
    /**
     * Reads the same field as getCompanyInfo, but a blank value throws instead of being returned.
     */
    public String getCompanyInfoAsString() throws MissingAPIPropertyException{
    	if (StringUtils.isBlank(companyInfo)){
    		throw new MissingAPIPropertyException("no company name");
    	}
        return companyInfo;
    }

    /**
     * Writes the same companyInfo field as setCompanyInfo.
     */
    public void setCompanyInfoAsString(String companyName) {
        this.companyInfo = companyName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }
    
    public void setPostcodeAndArea(String postcodeAndArea) {
        this.postcodeAndArea = postcodeAndArea;
    }
    
    public void setPrimaryTelephoneNumber(String primaryTelephoneNumber) {
        this.primaryTelephoneNumber = primaryTelephoneNumber;
    }

    /**
     * A null logo means none was set or loaded, and the getter throws rather than return null.
     */
    public Logo getLogo() throws MissingAPIPropertyException {
    	if (logo==null){
    		throw new MissingAPIPropertyException("no logo");
    	}
        return logo;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }
    
    /**
     * A rating near zero counts as missing, so an unset float (0) and a real rating of 0 both
     * throw; for example 3.5 is returned and 0.0 throws.
     */
    public float getRating() throws MissingAPIPropertyException {
    	if (FloatUtils.isNearZero(rating)){
    		throw new MissingAPIPropertyException("no rating");
    	}
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
 
    
    public Bling getBling() throws MissingAPIPropertyException {
        if (bling == null){
        	throw new MissingAPIPropertyException("no bling");
        }
        return bling;
    }

    public void setBling(Bling bling) {
        this.bling = bling;
    }

    /**
     * As with the other string getters here, a blank value throws MissingAPIPropertyException
     * rather than being returned.
     */
    public String getMobileStyle() throws MissingAPIPropertyException
    {
    	if (StringUtils.isBlank(mobileStyle)){
    		throw new MissingAPIPropertyException("no mobile style");
    	}
        return mobileStyle;
    }

    public void setMobileStyle(String mobileStyle) {
        this.mobileStyle = mobileStyle;
    }

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    public String getStreetName() throws MissingAPIPropertyException {
    	if (StringUtils.isBlank(streetName)){
    		throw new MissingAPIPropertyException("no streetName;");
    	}
        return streetName;
    }

    public String getPostcodeAndArea() throws MissingAPIPropertyException {
            	if (StringUtils.isBlank(postcodeAndArea)){
            		throw new MissingAPIPropertyException("no postcodeAndArea;");
            	}
                return postcodeAndArea;
    }

    public String getPrimaryTelephoneNumber() throws MissingAPIPropertyException {
    	if (StringUtils.isBlank(primaryTelephoneNumber)){
    		throw new MissingAPIPropertyException("no primary phone number");
    	}
        return primaryTelephoneNumber;
    }

    /**
     * Returns the inherited getId unchanged, with no blank check of its own, unlike the other
     * getters.
     */
    public String getSelvimexId() throws MissingAPIPropertyException {
    	return getId();
    }

	/**
	 * The plain flag getters have no missing check and return false until the flag is set or
	 * loaded.
	 */
	public boolean isOfferAds() {
		return offerAds;
	}

	public void setOfferAds(boolean offerAds) {
		this.offerAds = offerAds;
	}

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }
    
    public boolean isShowNavLink() {
        return showNavLink;
    }

    public void setShowNavLink(boolean showNavLink) {
        this.showNavLink = showNavLink;
    }

    public String getCompanyUrl() throws MissingAPIPropertyException {
        if (StringUtils.isBlank(companyUrl)){
            throw new MissingAPIPropertyException("no company url");
        }
        return companyUrl;
    }

    public void setCompanyUrl(String companyUrl) {
        this.companyUrl = companyUrl;
    }

	/**
	 * Every company reports the same fixed icon group string, whatever its fields hold.
	 */
	@Override
	public String getIconGroup() {
		return "PoiGroupCompany";
	}
}
