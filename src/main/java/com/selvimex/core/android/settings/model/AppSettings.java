/*
 * Holds the application's settings as a plain bean filled through setters: disclaimer and EULA
 * links, feature switches, help texts, map and route configuration, and lists of other and
 * third-party apps. equals and hashCode compare values over every field except
 * thirdPartyProviders, so two instances that differ only there are equal and hash alike. Array
 * fields are compared element by element. The getters for otherApps and thirdPartyApps replace a
 * null array with an empty one, while helpTexts and the other object fields can come back null.
 */
package com.selvimex.core.android.settings.model;

import java.util.Arrays;
import java.util.Map;

public final class AppSettings {
    private boolean cookieDisclaimerEnabled;
    private String cookieDisclaimerUrl;
    /**
     * Compared and hashed as a plain int; it enters the hash unchanged, so version 3 adds 3 at its
     * step.
     */
    private int cookieDisclaimerVersion;
    private String disclaimerUrl;
    private String downloadLink;
    private String eulaUrl;
    private boolean enableCallLogAndCallerId;
    private boolean enablePublicTransportationRoute;
    private boolean enableRatingsAndReview;
    private boolean enableWebShops;
    private boolean enableWhitePages;
    /**
     * Stays null when unset, and getHelpTexts passes that null through, unlike the otherApps and
     * thirdPartyApps getters.
     */
    private HelpText[] helpTexts;
    private MapTypeSettings mapTypeSettings;
    private String detailWeblinkName;
    private OtherApps[] otherApps;
    /**
     * Compared with Map.equals, so two maps holding the same entries match whatever their
     * implementation.
     */
    private Map<String,String> routeSearchBaseWebUrl;
    private String routeSearchWebUrlPath;
    private RouteSettings routeSettings;
    private ThirdPartyApps[] thirdPartyApps;
    /**
     * Not part of equals or hashCode, so changing it never changes equality or the hash.
     */
    private ThirdPartyProviders thirdPartyProviders;
    private boolean useInternationalPhoneNumberFormat;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison; because the class is final, only
        // AppSettings instances can pass.
        if (!(o instanceof AppSettings)) return false;

        AppSettings that = (AppSettings) o;

        // The primitive fields are checked first, before the null-safe object comparisons.
        if (cookieDisclaimerEnabled != that.cookieDisclaimerEnabled) return false;
        if (cookieDisclaimerVersion != that.cookieDisclaimerVersion) return false;
        if (enableCallLogAndCallerId != that.enableCallLogAndCallerId) return false;
        if (enablePublicTransportationRoute != that.enablePublicTransportationRoute) return false;
        if (enableRatingsAndReview != that.enableRatingsAndReview) return false;
        if (enableWebShops != that.enableWebShops) return false;
        if (enableWhitePages != that.enableWhitePages) return false;
        if (useInternationalPhoneNumberFormat != that.useInternationalPhoneNumberFormat) return false;
        if (cookieDisclaimerUrl != null ? !cookieDisclaimerUrl.equals(that.cookieDisclaimerUrl) : that.cookieDisclaimerUrl != null)
            return false;
        if (detailWeblinkName != null ? !detailWeblinkName.equals(that.detailWeblinkName) : that.detailWeblinkName != null)
            return false;
        if (eulaUrl != null ? !eulaUrl.equals(that.eulaUrl) : that.eulaUrl != null) return false;
        if (disclaimerUrl != null ? !disclaimerUrl.equals(that.disclaimerUrl) : that.disclaimerUrl != null)
            return false;
        if (downloadLink != null ? !downloadLink.equals(that.downloadLink) : that.downloadLink != null)
            return false;
        // Arrays.equals compares the lengths and then each element with equals. Two null arrays
        // are equal, but a null array and an empty array are not.
        if (!Arrays.equals(helpTexts, that.helpTexts)) return false;
        if (mapTypeSettings != null ? !mapTypeSettings.equals(that.mapTypeSettings) : that.mapTypeSettings != null)
            return false;
        if (!Arrays.equals(otherApps, that.otherApps)) return false;
        if (routeSearchBaseWebUrl != null ? !routeSearchBaseWebUrl.equals(that.routeSearchBaseWebUrl) : that.routeSearchBaseWebUrl != null) return false;
        if (routeSearchWebUrlPath != null ? !routeSearchWebUrlPath.equals(that.routeSearchWebUrlPath) : that.routeSearchWebUrlPath != null) return false;
        if (routeSettings != null ? !routeSettings.equals(that.routeSettings) : that.routeSettings != null) return false;
        if (!Arrays.equals(thirdPartyApps, that.thirdPartyApps)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // as 0 and booleans as 1 or 0, so a fully default instance hashes to 0. The field order
        // here only shapes the value; consistency with equals rests on covering the same set of
        // fields.
        int result = disclaimerUrl != null ? disclaimerUrl.hashCode() : 0;
        result = 31 * result + (eulaUrl != null ? eulaUrl.hashCode() : 0);
        result = 31 * result + (cookieDisclaimerEnabled ? 1 : 0);
        result = 31 * result + (cookieDisclaimerUrl != null ? cookieDisclaimerUrl.hashCode() : 0);
        // An int overflow simply wraps around, and the result remains a valid hash.
        result = 31 * result + cookieDisclaimerVersion;
        // Arrays.hashCode derives the value from the elements, which matches the element-wise
        // Arrays.equals comparison.
        result = 31 * result + (otherApps != null ? Arrays.hashCode(otherApps) : 0);
        result = 31 * result + (downloadLink != null ? downloadLink.hashCode() : 0);
        result = 31 * result + (routeSearchBaseWebUrl != null ? routeSearchBaseWebUrl.hashCode() : 0);
        result = 31 * result + (routeSearchWebUrlPath != null ? routeSearchWebUrlPath.hashCode() : 0);
        result = 31 * result + (thirdPartyApps != null ? Arrays.hashCode(thirdPartyApps) : 0);
        result = 31 * result + (helpTexts != null ? Arrays.hashCode(helpTexts) : 0);
        result = 31 * result + (detailWeblinkName != null ? detailWeblinkName.hashCode() : 0);
        result = 31 * result + (enableRatingsAndReview ? 1 : 0);
        result = 31 * result + (enableWhitePages ? 1 : 0);
        result = 31 * result + (enableWebShops ? 1 : 0);
        result = 31 * result + (enableCallLogAndCallerId ? 1 : 0);
        result = 31 * result + (useInternationalPhoneNumberFormat ? 1 : 0);
        result = 31 * result + (enablePublicTransportationRoute ? 1 : 0);
        result = 31 * result + (mapTypeSettings != null ? mapTypeSettings.hashCode() : 0);
        result = 31 * result + (routeSettings != null ? routeSettings.hashCode() : 0);
        return result;
    }

    public String getEulaUrl() {
        return eulaUrl;
    }

    public void setEulaUrl(String eulaUrl) {
        this.eulaUrl = eulaUrl;
    }

    public String getDisclaimerUrl() {
        return disclaimerUrl;
    }

    public void setDisclaimerUrl(String disclaimerUrl) {
        this.disclaimerUrl = disclaimerUrl;
    }

    public boolean isCookieDisclaimerEnabled() {
        return cookieDisclaimerEnabled;
    }

    public void setCookieDisclaimerEnabled(boolean cookieDisclaimerEnabled) {
        this.cookieDisclaimerEnabled = cookieDisclaimerEnabled;
    }

    public String getCookieDisclaimerUrl() {
        return cookieDisclaimerUrl;
    }

    public void setCookieDisclaimerUrl(String cookieDisclaimerUrl) {
        this.cookieDisclaimerUrl = cookieDisclaimerUrl;
    }

    public int getCookieDisclaimerVersion() {
        return cookieDisclaimerVersion;
    }

    public void setCookieDisclaimerVersion(int cookieDisclaimerVersion) {
        this.cookieDisclaimerVersion = cookieDisclaimerVersion;
    }

    public OtherApps[] getOtherApps() {
        // Never returns null: an unset array becomes a fresh empty array, so callers can loop
        // without a null check. equals works on the field itself, so an instance with null
        // otherApps still differs from one holding an empty array, even though both getters return
        // empty arrays.
        return this.otherApps != null ? this.otherApps : new OtherApps[0];
    }

    public void setOtherApps(OtherApps[] otherApps) {
        this.otherApps = otherApps;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public Map<String, String> getRouteSearchBaseWebUrl() {
        return routeSearchBaseWebUrl;
    }

    public void setRouteSearchBaseWebUrl(Map<String, String> routeSearchBaseWebUrl) {
        this.routeSearchBaseWebUrl = routeSearchBaseWebUrl;
    }

    public String getRouteSearchWebUrlPath() {
        return routeSearchWebUrlPath;
    }

    public void setRouteSearchWebUrlPath(String routeSearchWebUrlPath) {
        this.routeSearchWebUrlPath = routeSearchWebUrlPath;
    }

    public ThirdPartyApps[] getThirdPartyApps() {
        // Follows the same null-to-empty rule as getOtherApps.
        return this.thirdPartyApps != null ? this.thirdPartyApps : new ThirdPartyApps[0];
    }

    public void setThirdPartyApps(ThirdPartyApps[] thirdPartyApps) {
        this.thirdPartyApps = thirdPartyApps;
    }

    public String getDetailWeblinkName() {
        return detailWeblinkName;
    }

    public void setDetailWeblinkName(String detailWeblinkName) {
        this.detailWeblinkName = detailWeblinkName;
    }

    public boolean isEnableRatingsAndReview() {
        return enableRatingsAndReview;
    }

    public void setEnableRatingsAndReview(boolean enableRatingsAndReview) {
        this.enableRatingsAndReview = enableRatingsAndReview;
    }

    public boolean isEnableWhitePages() {
        return enableWhitePages;
    }

    public void setEnableWhitePages(boolean enableWhitePages) {
        this.enableWhitePages = enableWhitePages;
    }

    public boolean isEnableWebShops() {
        return enableWebShops;
    }

    public void setEnableWebShops(boolean enableWebShops) {
        this.enableWebShops = enableWebShops;
    }

    public boolean isEnableCallLogAndCallerId() {
        return enableCallLogAndCallerId;
    }

    public void setEnableCallLogAndCallerId(boolean enableCallLogAndCallerId) {
        this.enableCallLogAndCallerId = enableCallLogAndCallerId;
    }

    public boolean isUseInternationalPhoneNumberFormat() {
        return useInternationalPhoneNumberFormat;
    }

    public void setUseInternationalPhoneNumberFormat(boolean useInternationalPhoneNumberFormat) {
        this.useInternationalPhoneNumberFormat = useInternationalPhoneNumberFormat;
    }

    public boolean isEnablePublicTransportationRoute() {
        return enablePublicTransportationRoute;
    }

    public void setEnablePublicTransportationRoute(boolean enablePublicTransportationRoute) {
        this.enablePublicTransportationRoute = enablePublicTransportationRoute;
    }

    /**
     * Can return null when no help texts were set.
     */
    public HelpText[] getHelpTexts() {
        return helpTexts;
    }

    public void setHelpTexts(HelpText[] helpTexts) {
        this.helpTexts = helpTexts;
    }

    public MapTypeSettings getMapTypeSettings() {
        return mapTypeSettings;
    }

    public void setMapTypeSettings(MapTypeSettings mapTypeSettings) {
        this.mapTypeSettings = mapTypeSettings;
    }

    public RouteSettings getRouteSettings() {
        return routeSettings;
    }

    public void setRouteSettings(RouteSettings routeSettings) {
        this.routeSettings = routeSettings;
    }

    public ThirdPartyProviders getThirdPartyProviders() {
        return thirdPartyProviders;
    }

    public void setThirdPartyProviders(ThirdPartyProviders thirdPartyProviders) {
        this.thirdPartyProviders = thirdPartyProviders;
    }
}
