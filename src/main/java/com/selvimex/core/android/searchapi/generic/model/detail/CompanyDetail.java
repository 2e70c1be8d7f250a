/*
 * Maps the company-level details for one selvimex id to a row of the ip_company table through
 * ORMLite. The row holds a name, descriptive text, and organisation and cvrp numbers as strings.
 * It also holds flags for infopage, listing, catalog entry and visible ratings, plus a rating
 * count, a rating average and a customer type as numbers. Every field is filled through setters
 * after construction. ORMLite reads and writes the annotated fields directly, so accessor names
 * such as hasInfopage play no part in the mapping.
 */
package com.selvimex.core.android.searchapi.generic.model.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Keyed by selvimex_id itself, so this table holds at most one row per selvimex id, unlike the address,
 * location and phone tables with generated keys. No constructor is declared, so ORMLite uses the
 * implicit no-arg one.
 */
@DatabaseTable(tableName = "ip_company")
public class CompanyDetail {

    /**
     * Column names for the annotations below and for queries elsewhere. Several differ from the
     * Java field names: for example, organizationNumber is stored as org_no and averageRating as
     * ratings_average.
     */
    public static final String SELVIMEX_ID = "selvimex_id";
    public static final String COMPANY_NAME = "name";
    public static final String COMPANY_TEXT = "company_text";
    public static final String ORGANIZATION_NUMBER = "org_no";
    public static final String CVRP_NUMBER = "cvrp_no";
    public static final String HAS_INFOPAGE = "has_infopage";
    public static final String HAS_LISTING = "has_listing";
    public static final String HAS_CATALOG_ENTRY = "has_catalog_entry";
    public static final String AVERAGE_RATINGS = "ratings_average";
    public static final String NUMBER_OF_RATINGS = "ratings_count";
    public static final String RATINGS_VISIBLE = "ratings_visible";
    public static final String SELVIMEX_CUSTOMER_TYPE = "customer_type";

    /**
     * This key is not generated, so the selvimex id must be set before the row is stored.
     */
    @DatabaseField(id = true, columnName = CompanyDetail.SELVIMEX_ID)
    private String selvimexID;
    @DatabaseField(columnName = CompanyDetail.COMPANY_NAME)
    private String name;
    @DatabaseField(columnName = CompanyDetail.ORGANIZATION_NUMBER)
    private String organizationNumber;
    @DatabaseField(columnName = CompanyDetail.COMPANY_TEXT)
    private String companyText;
    @DatabaseField(columnName = CompanyDetail.CVRP_NUMBER)
    private String cvrpNumber;
    /**
     * The flags are primitives, so an unset value is stored as false rather than null. A row
     * cannot tell an absent flag from a false one.
     */
    @DatabaseField(columnName = CompanyDetail.HAS_INFOPAGE)
    private boolean infopage;
    @DatabaseField(columnName = CompanyDetail.HAS_LISTING)
    private boolean listing;
    @DatabaseField(columnName = CompanyDetail.HAS_CATALOG_ENTRY)
    private boolean catalogEntry;
    @DatabaseField(columnName = CompanyDetail.RATINGS_VISIBLE)
    private boolean ratingsVisible;
    /**
     * Primitive like the flags, so a company with no ratings data is stored with a count of 0 and
     * an average of 0.0.
     */
    @DatabaseField(columnName = CompanyDetail.NUMBER_OF_RATINGS)
    private int numberOfRatings;
    @DatabaseField(columnName = CompanyDetail.AVERAGE_RATINGS)
    private float averageRating;
    /**
     * Held as a plain int; this class only stores and returns its values and gives them no
     * meaning.
     */
    @DatabaseField(columnName = CompanyDetail.SELVIMEX_CUSTOMER_TYPE)
    private int customerType;

    /**
     * Returns the primary key, which stays null until setSelvimexId is called.
     */
    public String getSelvimexId() {
        return selvimexID;
    }

    public void setSelvimexId(String id) {
        selvimexID = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrganizationNumber() {
        return this.organizationNumber;
    }

    public void setOrganizationNumber(String orgNumber) {
        this.organizationNumber = orgNumber;
    }

    public String getCompanyText() {
        return this.companyText;
    }

    public void setCompanyText(String text) {
        this.companyText = text;
    }

    public String getCvrpNumber() {
        return this.cvrpNumber;
    }

    public void setCvrpNumber(String cvrpNumber) {
        this.cvrpNumber = cvrpNumber;
    }

    public boolean hasInfopage() {
        return this.infopage;
    }

    public void setInfopage(boolean infopage) {
        this.infopage = infopage;
    }


    public boolean hasListing() {
        return this.listing;
    }

    public void setListing(boolean listing) {
        this.listing = listing;
    }


    public boolean hasCatalogEntry() {
        return this.catalogEntry;
    }

    public void setCatalogEntry(boolean catalogEntry) {
        this.catalogEntry = catalogEntry;
    }

    public boolean isRatingsVisible() {
        return this.ratingsVisible;
    }

    public void setRatingsVisible(boolean ratingsVisible) {
        this.ratingsVisible = ratingsVisible;
    }

    public int getNumberOfRatings() {
        return this.numberOfRatings;
    }

    public void setNumberOfRatings(int numberOfRatings) {
        this.numberOfRatings = numberOfRatings;
    }


    /**
     * Stored as a float, so the average keeps fractional values such as 4.5, though only to float
     * precision.
     */
    public float getAverageRating() {
        return this.averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }
}
