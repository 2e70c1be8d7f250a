/*
 * Holds the app's configuration as a mutable bean that Jackson fills from JSON. The public no-arg
 * constructor creates an empty object, the setters write each property, and JSON keys that match
 * no property are skipped. Most properties take their JSON names from the accessors. XIMobileFull,
 * CATEGORIES and SEARCH_OVERRIDE_SEARCHWORDS are named explicitly with @JsonProperty. The fields
 * hold either nested settings objects or plain strings for a remote API: a domain, paths, and
 * query parameter names with their values. Nothing is validated or defaulted, so absent keys stay
 * null, and equals and hashCode treat instances as values built from all 59 fields.
 */
package com.selvimex.core.android.settings.model;

import com.selvimex.core.android.settings.model.mobilebackend.MobileBackendSettings;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.List;

/**
 * Because ignoreUnknown is set, Jackson skips any JSON key that matches no property instead of
 * throwing, so a settings payload can carry extra entries. The cost is that a misspelled key is
 * dropped silently and its field stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Settings {
    /**
     * Country and phone prefix are kept exactly as deserialized. No format or length check happens
     * anywhere in this class.
     */
    private String appCountry;
    private String appPhoneNbrPrefix;
    /**
     * Nested settings objects are held by reference. Jackson builds each one from its own JSON
     * object under the property name from the accessors, for example appFeatures from
     * getAppFeatures.
     */
    private AppFeatures appFeatures;
    private TNSLogging tnsLogging;
    /**
     * The field has the same name as its type. Where a simple name could be read as either a
     * variable or a type, as in XIMobileFull.equals(...) below, Java takes the variable, so this
     * field is what gets compared and hashed. Static members of the type would need a qualified
     * name inside this class.
     */
    private XIMobileFull XIMobileFull;
    private ReverseGeocodeLookupSettings reverseGeocodeLookupSettings;
    private MapSettings mapSettings;
    /**
     * The company and person search settings share one type but sit in two separate fields. equals
     * and hashCode treat them as distinct positions, so swapping the two objects gives an unequal
     * Settings.
     */
    private PartnerApiSearchMobileBasicSettings partnerApiCompanySearchMobileBasic;
    private PartnerApiSearchMobileBasicSettings partnerApiPersonSearchMobileBasic;
    private SiteCatalystSettings siteCatalystSettings;
    /**
     * Bound to the JSON key CATEGORIES through the annotated accessors. Being an array, it is
     * compared and hashed by contents through Arrays.equals and Arrays.hashCode, not by reference.
     */
    private Category[] searchCategories;
    /**
     * Bound to SEARCH_OVERRIDE_SEARCHWORDS. It is compared with List.equals, which checks elements
     * in order, so the same words in a different order make two objects unequal.
     */
    private List<String> searchOverrideSearchWords;

    /**
     * The getApi strings are a domain, path fragments, and query parameter names paired with the
     * values to send under them. The fields already start with get, so their accessors read
     * getGet... and their JSON keys come out as getApiDomain and so on.
     */
    private String getApiDomain;
    private String getApiContentTypeParameter;
    private String getApiContentTypeValue;
    private String getApiRevgeocodePath;
    private String getApiGeocodePath;
    private String getApiRoutePath;
    private String getApiWaypointsParameter;
    private String getApiGeometryParameter;
    private String getApiGeometryValue;
    private String getApiGeometryResolutionParameter;
    private String getApiGeometryResolutionValue;
    private String getApiLanguageParameter;
    private String getApiLanguageValue;
    private String getApiInstructionsParameter;
    private String getApiInstructionsValue;
    /**
     * One avoid parameter name is stored with three separate values for highways, ferries and
     * tollways. The class keeps them independent and never combines them.
     */
    private String getApiAvoidParameter;
    private String getApiAvoidHighwaysValue;
    private String getApiAvoidFerriesValue;
    private String getApiAvoidTollwaysValue;
    /**
     * One parameter name is stored with two candidate values, shortest and fastest. Nothing here
     * chooses between them.
     */
    private String getApiShortestFastestParameter;
    private String getApiShortestValue;
    private String getApiFastestValue;
    private String getApiRevgeocodePointParameter;
    private String getApiRevgeocodeDistanceParameter;
    private String getApiRevgeocodeTypeParameter;
    private String getApiRevgeocodeTypeValue;
    private String getApiLocationNameParameter;
    private String getApiHitsParameter;
    private String getApiOffsetParameter;
    private String getApiCountryParameter;
    /**
     * Nested static map settings. It sits among the API strings in declaration order but is a
     * separate object with its own equals and hashCode.
     */
    private StaticMapApi staticMapApi;

    /**
     * The JSON keys for these come from the accessor names, so they are infoPage and review, not
     * names derived from the field types.
     */
    private InfoPageSettings infoPage;
    private ReviewSettings review;
    private SuggestionSettings suggestionSettings;
    private HafasAPI hafasAPI;

    /**
     * Each nested settings object stays null when its key is absent from the JSON. Each one takes
     * part in equality and hashing only through its own equals and hashCode.
     */
    private AppSettings appSettings;
    private StreetViewSettings streetViewSettings;
    private OjojSettings ojojSettings;
    private AppUrlSettings appUrlSettings;
    private TactelSettings tactelSettings;
    private PartnerAdsSettings partnerAdsSettings;
    private KeyWordToUrlSettings keyWordToUrlSettings;
    private AppLoggingSettings appLoggingSettings;
    /**
     * MobileBackendSettings is the only field type imported from a subpackage. The other settings
     * types resolve without imports, so they live in this package.
     */
    private MobileBackendSettings mobileBackendSettings;
    private MobileAdSettings mobileAdSettings;
    private TurnByTurnNavigationSettings turnByTurnNavigationSettings;
    private DetailPageLinkSettings detailPageLinkSettings;

    /**
     * Jackson needs this no-arg constructor to create the object before it calls the setters. No
     * field has an initializer, so every property a payload omits reads back as null.
     */
    public Settings() {
    }

    public String getAppCountry() {
        return this.appCountry;
    }

    /**
     * Like every setter here, this only assigns the reference, with no check. It also changes the
     * value hashCode returns, so an instance must not be modified while it is a key in a
     * hash-based collection, or lookups will miss it.
     */
    public void setAppCountry(String appCountry) {
        this.appCountry = appCountry;
    }

    public String getAppPhoneNbrPrefix() {
        return this.appPhoneNbrPrefix;
    }

    public void setAppPhoneNbrPrefix(String appPhoneNbrPrefix) {
        this.appPhoneNbrPrefix = appPhoneNbrPrefix;
    }

    public AppFeatures getAppFeatures() {
        return this.appFeatures;
    }

    public void setAppFeatures(AppFeatures appFeatures) {
        this.appFeatures = appFeatures;
    }

    public TNSLogging getTnsLogging() {
        return this.tnsLogging;
    }

    public void setTnsLogging(TNSLogging tnsLogging) {
        this.tnsLogging = tnsLogging;
    }


    /**
     * Jackson's default naming would lower-case the leading capitals of getXIMobileFull and
     * produce a different key. The explicit name keeps the JSON key exactly XIMobileFull when
     * writing.
     */
    @JsonProperty("XIMobileFull")
    public XIMobileFull getXIMobileFull() {
        return this.XIMobileFull;
    }


    /**
     * Carries the same explicit name as the getter, so reading uses the key XIMobileFull and both
     * accessors bind one property.
     */
    @JsonProperty("XIMobileFull")
    public void setXIMobileFull(XIMobileFull XIMobileFull) {
        this.XIMobileFull = XIMobileFull;
    }

    public ReverseGeocodeLookupSettings getReverseGeocodeLookupSettings() {
        return this.reverseGeocodeLookupSettings;
    }

    public void setReverseGeocodeLookupSettings(ReverseGeocodeLookupSettings reverseGeocodeLookupSettings) {
        this.reverseGeocodeLookupSettings = reverseGeocodeLookupSettings;
    }

    public MapSettings getMapSettings() {
        return this.mapSettings;
    }

    public void setMapSettings(MapSettings mapSettings) {
        this.mapSettings = mapSettings;
    }

    /**
     * Jackson strips one get prefix from getGetApiDomain and setGetApiDomain. This pair therefore
     * binds the JSON key getApiDomain, matching the field name, and every getGet... accessor below
     * follows the same rule.
     */
    public String getGetApiDomain() {
        return this.getApiDomain;
    }

    public void setGetApiDomain(String getApiDomain) {
        this.getApiDomain = getApiDomain;
    }

    /**
     * Paths are stored apart from the domain in getApiDomain. This class never joins them, so any
     * separator between domain and path is whatever the stored strings contain.
     */
    public String getGetApiRoutePath() {
        return this.getApiRoutePath;
    }

    public void setGetApiRoutePath(String getApiRoutePath) {
        this.getApiRoutePath = getApiRoutePath;
    }

    public String getGetApiRevgeocodePath() {
        return this.getApiRevgeocodePath;
    }

    public void setGetApiRevgeocodePath(String getApiRevgeocodePath) {
        this.getApiRevgeocodePath = getApiRevgeocodePath;
    }

    public String getGetApiGeocodePath() {
        return this.getApiGeocodePath;
    }

    public void setGetApiGeocodePath(String getApiGeocodePath) {
        this.getApiGeocodePath = getApiGeocodePath;
    }

    public String getGetApiWaypointsParameter() {
        return this.getApiWaypointsParameter;
    }

    public void setGetApiWaypointsParameter(String getApiWaypointsParameter) {
        this.getApiWaypointsParameter = getApiWaypointsParameter;
    }

    public String getGetApiLocationNameParameter() {
        return this.getApiLocationNameParameter;
    }

    public void setGetApiLocationNameParameter(String getApiLocationNameParameter) {
        this.getApiLocationNameParameter = getApiLocationNameParameter;
    }

    /**
     * Only the names of the hits and offset parameters are stored here. The numbers sent with them
     * are not part of this class.
     */
    public String getGetApiHitsParameter() {
        return this.getApiHitsParameter;
    }

    public void setGetApiHitsParameter(String getApiHitsParameter) {
        this.getApiHitsParameter = getApiHitsParameter;
    }

    public String getGetApiOffsetParameter() {
        return this.getApiOffsetParameter;
    }

    public void setGetApiOffsetParameter(String getApiOffsetParameter) {
        this.getApiOffsetParameter = getApiOffsetParameter;
    }

    public String getGetApiCountryParameter() {
        return this.getApiCountryParameter;
    }

    public void setGetApiCountryParameter(String getApiCountryParameter) {
        this.getApiCountryParameter = getApiCountryParameter;
    }

    /**
     * Parameter name and value are separate properties, so a payload may set one without the
     * other. Nothing here checks that both are present or both absent, and the same applies to
     * every other name and value pair.
     */
    public String getGetApiContentTypeParameter() {
        return this.getApiContentTypeParameter;
    }

    public void setGetApiContentTypeParameter(String getApiContentTypeParameter) {
        this.getApiContentTypeParameter = getApiContentTypeParameter;
    }

    public String getGetApiContentTypeValue() {
        return this.getApiContentTypeValue;
    }

    public void setGetApiContentTypeValue(String getApiContentTypeValue) {
        this.getApiContentTypeValue = getApiContentTypeValue;
    }

    public String getGetApiRevgeocodePointParameter() {
        return this.getApiRevgeocodePointParameter;
    }

    public void setGetApiRevgeocodePointParameter(String getApiRevgeocodePointParameter) {
        this.getApiRevgeocodePointParameter = getApiRevgeocodePointParameter;
    }

    public String getGetApiRevgeocodeDistanceParameter() {
        return this.getApiRevgeocodeDistanceParameter;
    }

    public void setGetApiRevgeocodeDistanceParameter(String getApiRevgeocodeDistanceParameter) {
        this.getApiRevgeocodeDistanceParameter = getApiRevgeocodeDistanceParameter;
    }

    public String getGetApiRevgeocodeTypeParameter() {
        return this.getApiRevgeocodeTypeParameter;
    }

    public void setGetApiRevgeocodeTypeParameter(String getApiRevgeocodeTypeParameter) {
        this.getApiRevgeocodeTypeParameter = getApiRevgeocodeTypeParameter;
    }

    public String getGetApiRevgeocodeTypeValue() {
        return this.getApiRevgeocodeTypeValue;
    }

    public void setGetApiRevgeocodeTypeValue(String getApiRevgeocodeTypeValue) {
        this.getApiRevgeocodeTypeValue = getApiRevgeocodeTypeValue;
    }

    /**
     * The geometry parameter and the geometry resolution parameter each have their own value
     * field, which gives four independent strings.
     */
    public String getGetApiGeometryParameter() {
        return this.getApiGeometryParameter;
    }

    public void setGetApiGeometryParameter(String getApiGeometryParameter) {
        this.getApiGeometryParameter = getApiGeometryParameter;
    }

    public String getGetApiGeometryValue() {
        return this.getApiGeometryValue;
    }

    public void setGetApiGeometryValue(String getApiGeometryValue) {
        this.getApiGeometryValue = getApiGeometryValue;
    }

    public String getGetApiGeometryResolutionParameter() {
        return this.getApiGeometryResolutionParameter;
    }

    public void setGetApiGeometryResolutionParameter(String getApiGeometryResolutionParameter) {
        this.getApiGeometryResolutionParameter = getApiGeometryResolutionParameter;
    }

    public String getGetApiGeometryResolutionValue() {
        return this.getApiGeometryResolutionValue;
    }

    public void setGetApiGeometryResolutionValue(String getApiGeometryResolutionValue) {
        this.getApiGeometryResolutionValue = getApiGeometryResolutionValue;
    }

    public String getGetApiLanguageParameter() {
        return this.getApiLanguageParameter;
    }

    public void setGetApiLanguageParameter(String getApiLanguageParameter) {
        this.getApiLanguageParameter = getApiLanguageParameter;
    }

    public String getGetApiLanguageValue() {
        return this.getApiLanguageValue;
    }

    public void setGetApiLanguageValue(String getApiLanguageValue) {
        this.getApiLanguageValue = getApiLanguageValue;
    }

    public String getGetApiInstructionsParameter() {
        return this.getApiInstructionsParameter;
    }

    public void setGetApiInstructionsParameter(String getApiInstructionsParameter) {
        this.getApiInstructionsParameter = getApiInstructionsParameter;
    }

    public String getGetApiInstructionsValue() {
        return this.getApiInstructionsValue;
    }

    public void setGetApiInstructionsValue(String getApiInstructionsValue) {
        this.getApiInstructionsValue = getApiInstructionsValue;
    }

    /**
     * The three avoid values below are read individually. None of them is tied to this parameter
     * name by the code, only by the naming.
     */
    public String getGetApiAvoidParameter() {
        return this.getApiAvoidParameter;
    }

    public void setGetApiAvoidParameter(String getApiAvoidParameter) {
        this.getApiAvoidParameter = getApiAvoidParameter;
    }

    public String getGetApiAvoidHighwaysValue() {
        return this.getApiAvoidHighwaysValue;
    }

    public void setGetApiAvoidHighwaysValue(String getApiAvoidHighwaysValue) {
        this.getApiAvoidHighwaysValue = getApiAvoidHighwaysValue;
    }

    public String getGetApiAvoidFerriesValue() {
        return this.getApiAvoidFerriesValue;
    }

    public void setGetApiAvoidFerriesValue(String getApiAvoidFerriesValue) {
        this.getApiAvoidFerriesValue = getApiAvoidFerriesValue;
    }

    public String getGetApiAvoidTollwaysValue() {
        return this.getApiAvoidTollwaysValue;
    }

    public void setGetApiAvoidTollwaysValue(String getApiAvoidTollwaysValue) {
        this.getApiAvoidTollwaysValue = getApiAvoidTollwaysValue;
    }

    /**
     * The shortest and fastest values are alternatives stored side by side under this single
     * parameter name.
     */
    public String getGetApiShortestFastestParameter() {
        return this.getApiShortestFastestParameter;
    }

    public void setGetApiShortestFastestParameter(String getApiShortestFastestParameter) {
        this.getApiShortestFastestParameter = getApiShortestFastestParameter;
    }

    public String getGetApiShortestValue() {
        return this.getApiShortestValue;
    }

    public void setGetApiShortestValue(String getApiShortestValue) {
        this.getApiShortestValue = getApiShortestValue;
    }

    public String getGetApiFastestValue() {
        return this.getApiFastestValue;
    }

    public void setGetApiFastestValue(String getApiFastestValue) {
        this.getApiFastestValue = getApiFastestValue;
    }

    /**
     * The property is named infoPage after this accessor, not infoPageSettings.
     */
    public InfoPageSettings getInfoPage() {
        return this.infoPage;
    }

    public void setInfoPage(InfoPageSettings infoPage) {
        this.infoPage = infoPage;
    }

    public ReviewSettings getReview() {
        return this.review;
    }

    public void setReview(ReviewSettings review) {
        this.review = review;
    }

    public SuggestionSettings getSuggestionSettings() {
        return this.suggestionSettings;
    }

    public void setSuggestionSettings(SuggestionSettings suggestionSettings) {
        this.suggestionSettings = suggestionSettings;
    }

    public HafasAPI getHafasAPI() {
        return this.hafasAPI;
    }

    public void setHafasAPI(HafasAPI hafasAPI) {
        this.hafasAPI = hafasAPI;
    }

    /**
     * The annotation binds CATEGORIES to searchCategories; without it the property would be named
     * categories after the accessor. The stored array is returned as is, so writing into its
     * elements changes this object and its hashCode.
     */
    @JsonProperty("CATEGORIES")
    public Category[] getCategories() {
        return searchCategories;
    }

    /**
     * Stores the caller's array reference without copying, so later writes to that array are
     * visible through getCategories.
     */
    @JsonProperty("CATEGORIES")
    public void setCategories(Category[] searchCategories) {
        this.searchCategories = searchCategories;
    }

    /**
     * Setter and getter carry the same key SEARCH_OVERRIDE_SEARCHWORDS, so Jackson treats them as
     * one property. The list is kept by reference, not copied.
     */
    @JsonProperty("SEARCH_OVERRIDE_SEARCHWORDS")
    public void setSearchOverrideSearchWords(List<String> searchOverrideSearchWords) {
        this.searchOverrideSearchWords = searchOverrideSearchWords;
    }

    @JsonProperty("SEARCH_OVERRIDE_SEARCHWORDS")
    public List<String> getSearchOverrideSearchWords() {
        return searchOverrideSearchWords;
    }

    public PartnerApiSearchMobileBasicSettings getPartnerApiCompanySearchMobileBasic() {
        return partnerApiCompanySearchMobileBasic;
    }

    /**
     * Assigns the value that getPartnerApiCompanySearchMobileBasic returns.
     */
    public void setPartnerAPiCompanySearchMobileBasic(PartnerApiSearchMobileBasicSettings partnerApiCompanySearchMobileBasic) {
        this.partnerApiCompanySearchMobileBasic = partnerApiCompanySearchMobileBasic;
    }

    public PartnerApiSearchMobileBasicSettings getPartnerApiPersonSearchMobileBasic() {
        return partnerApiPersonSearchMobileBasic;
    }

    /**
     * Assigns the value that getPartnerApiPersonSearchMobileBasic returns.
     */
    public void setPartnerAPiPersonSearchMobileBasic(PartnerApiSearchMobileBasicSettings partnerApiPersonSearchMobileBasic) {
        this.partnerApiPersonSearchMobileBasic = partnerApiPersonSearchMobileBasic;
    }

    /**
     * The getter and setter for appSettings are not adjacent. Jackson pairs accessors by name, not
     * by position, so the order of methods does not matter.
     */
    public AppSettings getAppSettings() {
        return appSettings;
    }

    public TactelSettings getTactelSettings() {
        return tactelSettings;
    }

    public void setTactelSettings(TactelSettings tactelSettings) {
        this.tactelSettings = tactelSettings;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    public SiteCatalystSettings getSiteCatalystSettings() {
        return siteCatalystSettings;
    }

    public void setSiteCatalystSettings(SiteCatalystSettings siteCatalystSettings) {
        this.siteCatalystSettings = siteCatalystSettings;
    }

    public StreetViewSettings getStreetViewSettings() {
        return streetViewSettings;
    }

    public void setStreetViewSettings(StreetViewSettings streetViewSettings) {
        this.streetViewSettings = streetViewSettings;
    }

    public OjojSettings getOjojSettings() {
        return ojojSettings;
    }

    public void setOjojSettings(OjojSettings ojojSettings) {
        this.ojojSettings = ojojSettings;
    }

    public AppUrlSettings getAppUrlSettings() {
        return appUrlSettings;
    }

    public void setAppUrlSettings(AppUrlSettings appUrlSettings) {
        this.appUrlSettings = appUrlSettings;
    }

    public PartnerAdsSettings getPartnerAdsSettings() {
        return partnerAdsSettings;
    }

    public void setPartnerAdsSettings(PartnerAdsSettings partnerAdsSettings) {
        this.partnerAdsSettings = partnerAdsSettings;
    }

    public KeyWordToUrlSettings getKeyWordToUrlSettings() {
        return keyWordToUrlSettings;
    }

    public void setKeyWordToUrlSettings(KeyWordToUrlSettings keyWordToUrlSettings) {
        this.keyWordToUrlSettings = keyWordToUrlSettings;
    }

    public AppLoggingSettings getAppLoggingSettings() {
        return appLoggingSettings;
    }

    public void setAppLoggingSettings(AppLoggingSettings appLoggingSettings) {
        this.appLoggingSettings = appLoggingSettings;
    }

    public MobileAdSettings getMobileAdSettings() {
        return mobileAdSettings;
    }

    public void setMobileAdSettings(MobileAdSettings mobileAdSettings) {
        this.mobileAdSettings = mobileAdSettings;
    }

    /**
     * The only nested type imported from the mobilebackend subpackage. Its equality and hash come
     * from that type.
     */
    public MobileBackendSettings getMobileBackendSettings() {
        return mobileBackendSettings;
    }

    public void setMobileBackendSettings(MobileBackendSettings mobileBackendSettings) {
        this.mobileBackendSettings = mobileBackendSettings;
    }

    public TurnByTurnNavigationSettings getTurnByTurnNavigationSettings() {
        return turnByTurnNavigationSettings;
    }

    public void setTurnByTurnNavigationSettings(TurnByTurnNavigationSettings turnByTurnNavigationSettings) {
        this.turnByTurnNavigationSettings = turnByTurnNavigationSettings;
    }

    public DetailPageLinkSettings getDetailPageLinkSettings() {
        return detailPageLinkSettings;
    }

    public void setDetailPageLinkSettings(DetailPageLinkSettings detailPageLinkSettings) {
        this.detailPageLinkSettings = detailPageLinkSettings;
    }

    /**
     * Read and written like the other nested settings. Its JSON key is staticMapApi after the
     * accessor name.
     */
    public StaticMapApi getStaticMapApi() {
        return staticMapApi;
    }

    public void setStaticMapApi(StaticMapApi staticMapApi) {
        this.staticMapApi = staticMapApi;
    }

    /**
     * Compares all 59 fields and returns false at the first mismatch. The order of the checks
     * affects speed but never the result.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: an object always equals itself, including a freshly built instance
        // with every field null.
        if (this == o) return true;
        // instanceof also rejects null. The class is final and has no subclasses, so this test is
        // as strict as comparing classes and keeps equals symmetric.
        if (!(o instanceof Settings)) return false;

        Settings settings = (Settings) o;

        // Every object field below uses this pattern: a != null ? !a.equals(b) : b != null. It
        // fails when exactly one side is null, or when both are set and the field's equals says
        // no. For example, null against null passes, and null against an object fails on b !=
        // null.
        if (XIMobileFull != null ? !XIMobileFull.equals(settings.XIMobileFull) : settings.XIMobileFull != null)
            return false;
        if (appCountry != null ? !appCountry.equals(settings.appCountry) : settings.appCountry != null) return false;
        if (appFeatures != null ? !appFeatures.equals(settings.appFeatures) : settings.appFeatures != null)
            return false;
        if (appLoggingSettings != null ? !appLoggingSettings.equals(settings.appLoggingSettings) : settings.appLoggingSettings != null)
            return false;
        if (appPhoneNbrPrefix != null ? !appPhoneNbrPrefix.equals(settings.appPhoneNbrPrefix) : settings.appPhoneNbrPrefix != null)
            return false;
        if (appSettings != null ? !appSettings.equals(settings.appSettings) : settings.appSettings != null)
            return false;
        if (appUrlSettings != null ? !appUrlSettings.equals(settings.appUrlSettings) : settings.appUrlSettings != null)
            return false;
        if (detailPageLinkSettings != null ? !detailPageLinkSettings.equals(settings.detailPageLinkSettings) : settings.detailPageLinkSettings != null)
            return false;
        // The getApi strings are compared with String.equals, so case counts and an empty string
        // is not equal to null.
        if (getApiAvoidFerriesValue != null ? !getApiAvoidFerriesValue.equals(settings.getApiAvoidFerriesValue) : settings.getApiAvoidFerriesValue != null)
            return false;
        if (getApiAvoidHighwaysValue != null ? !getApiAvoidHighwaysValue.equals(settings.getApiAvoidHighwaysValue) : settings.getApiAvoidHighwaysValue != null)
            return false;
        if (getApiAvoidParameter != null ? !getApiAvoidParameter.equals(settings.getApiAvoidParameter) : settings.getApiAvoidParameter != null)
            return false;
        if (getApiAvoidTollwaysValue != null ? !getApiAvoidTollwaysValue.equals(settings.getApiAvoidTollwaysValue) : settings.getApiAvoidTollwaysValue != null)
            return false;
        if (getApiContentTypeParameter != null ? !getApiContentTypeParameter.equals(settings.getApiContentTypeParameter) : settings.getApiContentTypeParameter != null)
            return false;
        if (getApiContentTypeValue != null ? !getApiContentTypeValue.equals(settings.getApiContentTypeValue) : settings.getApiContentTypeValue != null)
            return false;
        if (getApiCountryParameter != null ? !getApiCountryParameter.equals(settings.getApiCountryParameter) : settings.getApiCountryParameter != null)
            return false;
        if (getApiDomain != null ? !getApiDomain.equals(settings.getApiDomain) : settings.getApiDomain != null)
            return false;
        if (getApiFastestValue != null ? !getApiFastestValue.equals(settings.getApiFastestValue) : settings.getApiFastestValue != null)
            return false;
        if (getApiGeocodePath != null ? !getApiGeocodePath.equals(settings.getApiGeocodePath) : settings.getApiGeocodePath != null)
            return false;
        if (getApiGeometryParameter != null ? !getApiGeometryParameter.equals(settings.getApiGeometryParameter) : settings.getApiGeometryParameter != null)
            return false;
        if (getApiGeometryResolutionParameter != null ? !getApiGeometryResolutionParameter.equals(settings.getApiGeometryResolutionParameter) : settings.getApiGeometryResolutionParameter != null)
            return false;
        if (getApiGeometryResolutionValue != null ? !getApiGeometryResolutionValue.equals(settings.getApiGeometryResolutionValue) : settings.getApiGeometryResolutionValue != null)
            return false;
        if (getApiGeometryValue != null ? !getApiGeometryValue.equals(settings.getApiGeometryValue) : settings.getApiGeometryValue != null)
            return false;
        if (getApiHitsParameter != null ? !getApiHitsParameter.equals(settings.getApiHitsParameter) : settings.getApiHitsParameter != null)
            return false;
        if (getApiInstructionsParameter != null ? !getApiInstructionsParameter.equals(settings.getApiInstructionsParameter) : settings.getApiInstructionsParameter != null)
            return false;
        if (getApiInstructionsValue != null ? !getApiInstructionsValue.equals(settings.getApiInstructionsValue) : settings.getApiInstructionsValue != null)
            return false;
        if (getApiLanguageParameter != null ? !getApiLanguageParameter.equals(settings.getApiLanguageParameter) : settings.getApiLanguageParameter != null)
            return false;
        if (getApiLanguageValue != null ? !getApiLanguageValue.equals(settings.getApiLanguageValue) : settings.getApiLanguageValue != null)
            return false;
        if (getApiLocationNameParameter != null ? !getApiLocationNameParameter.equals(settings.getApiLocationNameParameter) : settings.getApiLocationNameParameter != null)
            return false;
        if (getApiOffsetParameter != null ? !getApiOffsetParameter.equals(settings.getApiOffsetParameter) : settings.getApiOffsetParameter != null)
            return false;
        if (getApiRevgeocodeDistanceParameter != null ? !getApiRevgeocodeDistanceParameter.equals(settings.getApiRevgeocodeDistanceParameter) : settings.getApiRevgeocodeDistanceParameter != null)
            return false;
        if (getApiRevgeocodePath != null ? !getApiRevgeocodePath.equals(settings.getApiRevgeocodePath) : settings.getApiRevgeocodePath != null)
            return false;
        if (getApiRevgeocodePointParameter != null ? !getApiRevgeocodePointParameter.equals(settings.getApiRevgeocodePointParameter) : settings.getApiRevgeocodePointParameter != null)
            return false;
        if (getApiRevgeocodeTypeParameter != null ? !getApiRevgeocodeTypeParameter.equals(settings.getApiRevgeocodeTypeParameter) : settings.getApiRevgeocodeTypeParameter != null)
            return false;
        if (getApiRevgeocodeTypeValue != null ? !getApiRevgeocodeTypeValue.equals(settings.getApiRevgeocodeTypeValue) : settings.getApiRevgeocodeTypeValue != null)
            return false;
        if (getApiRoutePath != null ? !getApiRoutePath.equals(settings.getApiRoutePath) : settings.getApiRoutePath != null)
            return false;
        if (getApiShortestFastestParameter != null ? !getApiShortestFastestParameter.equals(settings.getApiShortestFastestParameter) : settings.getApiShortestFastestParameter != null)
            return false;
        if (getApiShortestValue != null ? !getApiShortestValue.equals(settings.getApiShortestValue) : settings.getApiShortestValue != null)
            return false;
        if (getApiWaypointsParameter != null ? !getApiWaypointsParameter.equals(settings.getApiWaypointsParameter) : settings.getApiWaypointsParameter != null)
            return false;
        if (hafasAPI != null ? !hafasAPI.equals(settings.hafasAPI) : settings.hafasAPI != null) return false;
        if (infoPage != null ? !infoPage.equals(settings.infoPage) : settings.infoPage != null) return false;
        if (keyWordToUrlSettings != null ? !keyWordToUrlSettings.equals(settings.keyWordToUrlSettings) : settings.keyWordToUrlSettings != null)
            return false;
        if (mapSettings != null ? !mapSettings.equals(settings.mapSettings) : settings.mapSettings != null)
            return false;
        if (mobileAdSettings != null ? !mobileAdSettings.equals(settings.mobileAdSettings) : settings.mobileAdSettings != null)
            return false;
        if (mobileBackendSettings != null ? !mobileBackendSettings.equals(settings.mobileBackendSettings) : settings.mobileBackendSettings != null)
            return false;
        if (ojojSettings != null ? !ojojSettings.equals(settings.ojojSettings) : settings.ojojSettings != null)
            return false;
        if (partnerAdsSettings != null ? !partnerAdsSettings.equals(settings.partnerAdsSettings) : settings.partnerAdsSettings != null)
            return false;
        if (partnerApiCompanySearchMobileBasic != null ? !partnerApiCompanySearchMobileBasic.equals(settings.partnerApiCompanySearchMobileBasic) : settings.partnerApiCompanySearchMobileBasic != null)
            return false;
        if (partnerApiPersonSearchMobileBasic != null ? !partnerApiPersonSearchMobileBasic.equals(settings.partnerApiPersonSearchMobileBasic) : settings.partnerApiPersonSearchMobileBasic != null)
            return false;
        if (reverseGeocodeLookupSettings != null ? !reverseGeocodeLookupSettings.equals(settings.reverseGeocodeLookupSettings) : settings.reverseGeocodeLookupSettings != null)
            return false;
        if (review != null ? !review.equals(settings.review) : settings.review != null) return false;
        // Arrays.equals checks length and then each element with equals, and it treats two null
        // arrays as equal. A null array and an empty one are unequal. A separate array [x, y]
        // matches [x, y] but not [y, x].
        if (!Arrays.equals(searchCategories, settings.searchCategories)) return false;
        // List equality is ordered and element-wise, so it matches regardless of which List
        // implementation Jackson created.
        if (searchOverrideSearchWords != null ? !searchOverrideSearchWords.equals(settings.searchOverrideSearchWords) : settings.searchOverrideSearchWords != null)
            return false;
        if (siteCatalystSettings != null ? !siteCatalystSettings.equals(settings.siteCatalystSettings) : settings.siteCatalystSettings != null)
            return false;
        if (staticMapApi != null ? !staticMapApi.equals(settings.staticMapApi) : settings.staticMapApi != null)
            return false;
        if (streetViewSettings != null ? !streetViewSettings.equals(settings.streetViewSettings) : settings.streetViewSettings != null)
            return false;
        if (suggestionSettings != null ? !suggestionSettings.equals(settings.suggestionSettings) : settings.suggestionSettings != null)
            return false;
        if (tactelSettings != null ? !tactelSettings.equals(settings.tactelSettings) : settings.tactelSettings != null)
            return false;
        if (tnsLogging != null ? !tnsLogging.equals(settings.tnsLogging) : settings.tnsLogging != null) return false;
        if (turnByTurnNavigationSettings != null ? !turnByTurnNavigationSettings.equals(settings.turnByTurnNavigationSettings) : settings.turnByTurnNavigationSettings != null)
            return false;

        // Reached only after every field has matched.
        return true;
    }

    /**
     * Folds in the same 59 fields that equals compares, so objects that equals calls equal get the
     * same hash, provided each nested type's hashCode agrees with its equals. A field added to one
     * of the two methods must be added to the other.
     */
    @Override
    public int hashCode() {
        // Starts from the first field's hash, with null counting as 0, then adds each later field
        // as result = 31 * result + h. For example, hashes 5 and 7 for the first two fields give
        // 31 * 5 + 7 = 162 after the second step. int overflow simply wraps, which is acceptable
        // for a hash.
        int result = appCountry != null ? appCountry.hashCode() : 0;
        result = 31 * result + (appPhoneNbrPrefix != null ? appPhoneNbrPrefix.hashCode() : 0);
        result = 31 * result + (appFeatures != null ? appFeatures.hashCode() : 0);
        result = 31 * result + (tnsLogging != null ? tnsLogging.hashCode() : 0);
        // XIMobileFull again resolves to the field, not the type.
        result = 31 * result + (XIMobileFull != null ? XIMobileFull.hashCode() : 0);
        result = 31 * result + (reverseGeocodeLookupSettings != null ? reverseGeocodeLookupSettings.hashCode() : 0);
        result = 31 * result + (mapSettings != null ? mapSettings.hashCode() : 0);
        result = 31 * result + (partnerApiCompanySearchMobileBasic != null ? partnerApiCompanySearchMobileBasic.hashCode() : 0);
        result = 31 * result + (partnerApiPersonSearchMobileBasic != null ? partnerApiPersonSearchMobileBasic.hashCode() : 0);
        result = 31 * result + (siteCatalystSettings != null ? siteCatalystSettings.hashCode() : 0);
        // The getApi strings contribute String.hashCode, which depends only on the characters, so
        // equal strings from different payloads hash the same.
        result = 31 * result + (getApiDomain != null ? getApiDomain.hashCode() : 0);
        result = 31 * result + (getApiContentTypeParameter != null ? getApiContentTypeParameter.hashCode() : 0);
        result = 31 * result + (getApiContentTypeValue != null ? getApiContentTypeValue.hashCode() : 0);
        result = 31 * result + (getApiRoutePath != null ? getApiRoutePath.hashCode() : 0);
        result = 31 * result + (getApiWaypointsParameter != null ? getApiWaypointsParameter.hashCode() : 0);
        result = 31 * result + (getApiGeometryParameter != null ? getApiGeometryParameter.hashCode() : 0);
        result = 31 * result + (getApiGeometryValue != null ? getApiGeometryValue.hashCode() : 0);
        result = 31 * result + (getApiGeometryResolutionParameter != null ? getApiGeometryResolutionParameter.hashCode() : 0);
        result = 31 * result + (getApiGeometryResolutionValue != null ? getApiGeometryResolutionValue.hashCode() : 0);
        result = 31 * result + (getApiLanguageParameter != null ? getApiLanguageParameter.hashCode() : 0);
        result = 31 * result + (getApiLanguageValue != null ? getApiLanguageValue.hashCode() : 0);
        result = 31 * result + (getApiInstructionsParameter != null ? getApiInstructionsParameter.hashCode() : 0);
        result = 31 * result + (getApiInstructionsValue != null ? getApiInstructionsValue.hashCode() : 0);
        result = 31 * result + (getApiAvoidParameter != null ? getApiAvoidParameter.hashCode() : 0);
        result = 31 * result + (getApiAvoidHighwaysValue != null ? getApiAvoidHighwaysValue.hashCode() : 0);
        result = 31 * result + (getApiAvoidFerriesValue != null ? getApiAvoidFerriesValue.hashCode() : 0);
        result = 31 * result + (getApiAvoidTollwaysValue != null ? getApiAvoidTollwaysValue.hashCode() : 0);
        result = 31 * result + (getApiShortestFastestParameter != null ? getApiShortestFastestParameter.hashCode() : 0);
        result = 31 * result + (getApiShortestValue != null ? getApiShortestValue.hashCode() : 0);
        result = 31 * result + (getApiFastestValue != null ? getApiFastestValue.hashCode() : 0);
        result = 31 * result + (getApiRevgeocodePath != null ? getApiRevgeocodePath.hashCode() : 0);
        result = 31 * result + (getApiRevgeocodePointParameter != null ? getApiRevgeocodePointParameter.hashCode() : 0);
        result = 31 * result + (getApiRevgeocodeDistanceParameter != null ? getApiRevgeocodeDistanceParameter.hashCode() : 0);
        result = 31 * result + (getApiRevgeocodeTypeParameter != null ? getApiRevgeocodeTypeParameter.hashCode() : 0);
        result = 31 * result + (getApiRevgeocodeTypeValue != null ? getApiRevgeocodeTypeValue.hashCode() : 0);
        result = 31 * result + (getApiGeocodePath != null ? getApiGeocodePath.hashCode() : 0);
        result = 31 * result + (getApiLocationNameParameter != null ? getApiLocationNameParameter.hashCode() : 0);
        result = 31 * result + (getApiHitsParameter != null ? getApiHitsParameter.hashCode() : 0);
        result = 31 * result + (getApiOffsetParameter != null ? getApiOffsetParameter.hashCode() : 0);
        result = 31 * result + (getApiCountryParameter != null ? getApiCountryParameter.hashCode() : 0);
        result = 31 * result + (staticMapApi != null ? staticMapApi.hashCode() : 0);
        result = 31 * result + (infoPage != null ? infoPage.hashCode() : 0);
        result = 31 * result + (review != null ? review.hashCode() : 0);
        result = 31 * result + (suggestionSettings != null ? suggestionSettings.hashCode() : 0);
        result = 31 * result + (hafasAPI != null ? hafasAPI.hashCode() : 0);
        // Arrays.hashCode hashes by contents, matching Arrays.equals above. A null array
        // contributes 0 while an empty array hashes to 1, so null and empty, which equals also
        // tells apart, feed different numbers here.
        result = 31 * result + (searchCategories != null ? Arrays.hashCode(searchCategories) : 0);
        // List.hashCode combines element hashes in order, matching the ordered comparison in
        // equals.
        result = 31 * result + (searchOverrideSearchWords != null ? searchOverrideSearchWords.hashCode() : 0);
        result = 31 * result + (appSettings != null ? appSettings.hashCode() : 0);
        result = 31 * result + (streetViewSettings != null ? streetViewSettings.hashCode() : 0);
        result = 31 * result + (ojojSettings != null ? ojojSettings.hashCode() : 0);
        result = 31 * result + (appUrlSettings != null ? appUrlSettings.hashCode() : 0);
        result = 31 * result + (tactelSettings != null ? tactelSettings.hashCode() : 0);
        result = 31 * result + (partnerAdsSettings != null ? partnerAdsSettings.hashCode() : 0);
        result = 31 * result + (keyWordToUrlSettings != null ? keyWordToUrlSettings.hashCode() : 0);
        result = 31 * result + (appLoggingSettings != null ? appLoggingSettings.hashCode() : 0);
        result = 31 * result + (mobileBackendSettings != null ? mobileBackendSettings.hashCode() : 0);
        result = 31 * result + (mobileAdSettings != null ? mobileAdSettings.hashCode() : 0);
        result = 31 * result + (detailPageLinkSettings != null ? detailPageLinkSettings.hashCode() : 0);
        // The fields are folded in a different order from the one equals uses. Only the set of
        // fields has to match, but reordering these lines changes the hash values produced.
        result = 31 * result + (turnByTurnNavigationSettings != null ? turnByTurnNavigationSettings.hashCode() : 0);
        // With every field null, each step is 31 * 0 + 0, so an empty Settings hashes to 0.
        return result;
    }
}
