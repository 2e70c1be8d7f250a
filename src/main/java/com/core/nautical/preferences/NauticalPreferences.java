/*
 * Typed wrapper over one private SharedPreferences file holding app state: boat details, feature
 * toggles, one-time dialog flags, purchase and price records, consent decisions and the old pro
 * package. Setters each write a single key, all but setOldProPackage with apply(), and getters
 * read it back with a default, so an unset key reads as false, an empty string or the stated
 * number. Some getters mix in build flags: isSubscriptionBought folds in the pro verification
 * override, isDiscountEligible negates it, and the test pro and override flags default to the
 * debug resource but are forced false in prod.
 */
package com.core.nautical.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.core.nautical.R;
import com.core.nautical.NauticalCountry;
import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.util.ResourceHelper;
import com.selvimex.core.android.util.log.DebugLog;

public class NauticalPreferences {

    /**
     * Opened in the constructor; every read and write below goes through this one file.
     */
    private SharedPreferences preferences;
    private final Context context;

    public NauticalPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; every instance opens the same named file, so values
        // written through one instance are seen by the others.
        preferences = context.getSharedPreferences("NauticalApplicationPreferences", 0);
        this.context = context;
    }

    /**
     * Boat detail values are stored as given; passing null removes the key, after which the
     * matching getter returns the empty string.
     */
    public void setBoatDetailName(String name) {
        saveString("NauticalApplicationPreferences.BoatDetailName", name);
    }

    public void setBoatDetailFuel(String fuel) {
        saveString("NauticalApplicationPreferences.BoatDetailFuel", fuel);
    }

    public void setBoatDetailVhf(String vhf) {
        saveString("NauticalApplicationPreferences.BoatDetailVhf", vhf);
    }

    public void setBoatDetailSize(String size) {
        saveString("NauticalApplicationPreferences.BoatDetailSize", size);
    }

    public void setBoatDetailSpeed(String speed) {
        saveString("NauticalApplicationPreferences.BoatDetailSpeed", speed);
    }

    /**
     * Reads through readString, so an unset detail comes back as "" and never null.
     */
    public String getBoatDetailName() {
        return readString("NauticalApplicationPreferences.BoatDetailName");
    }

    public String getBoatDetailFuel() {
        return readString("NauticalApplicationPreferences.BoatDetailFuel");
    }

    public String getBoatDetailVhf() {
        return readString("NauticalApplicationPreferences.BoatDetailVhf");
    }

    public String getBoatDetailSize() {
        return readString("NauticalApplicationPreferences.BoatDetailSize");
    }

    public String getBoatDetailSpeed() {
        return readString("NauticalApplicationPreferences.BoatDetailSpeed");
    }

    /**
     * Plain stored flag, false when unset, with none of the override or build-flag logic of
     * isSubscriptionBought.
     */
    public boolean isProVersion() {
        return preferences.getBoolean("NauticalApplicationPreferences.isProVersion", false);
    }

    public void setProVersion(boolean value) {
        // Logs each change with the new value before storing it.
        DebugLog.logDebug("CORE_NAUTICAL_PREFERENCES", "Set Pro Version to : %s", value);
        preferences.edit().putBoolean("NauticalApplicationPreferences.isProVersion", value).apply();
    }

    /**
     * Both AIS keys default to false and are independent: enabling AIS does not change the dialog
     * flag.
     */
    public boolean isAisEnabled() {
        return preferences.getBoolean("NauticalApplicationPreferences.IsAisEnabled", false);
    }

    public void setAisEnabled(boolean value) {
        preferences.edit().putBoolean("NauticalApplicationPreferences.IsAisEnabled", value).apply();
    }

    public boolean isAisDialogDisplayed() {
        return preferences.getBoolean("NauticalApplicationPreferences.IsAisDialogDisplayed", false);
    }

    public void setAisDialogDisplayed(boolean value) {
        preferences.edit().putBoolean("NauticalApplicationPreferences.IsAisDialogDisplayed", value).apply();
    }

    public boolean isKeepScreenAwake() {
        return preferences.getBoolean("NauticalApplicationPreferences.KeepScreenAwake", false);
    }

    public void setKeepScreenAwake(boolean value) {
        preferences.edit().putBoolean("NauticalApplicationPreferences.KeepScreenAwake", value).apply();
    }

    /**
     * Written through the generic saveBoolean; the V2 key strings are the persisted identity, so
     * changing them makes stored values read as their defaults.
     */
    public void setScreen1Enabled(boolean value) {
        saveBoolean("NauticalApplicationPreferences.Screen1EnabledV2", value);
    }

    public void setScreen2Enabled(boolean value) {
        saveBoolean("NauticalApplicationPreferences.Screen2EnabledV2", value);
    }

    public boolean isScreen2Enabled() {
        return preferences.getBoolean("NauticalApplicationPreferences.Screen2EnabledV2", false);
    }

    /**
     * Public writer for any key, shared with the typed setters; storing a value of another type
     * under a key that a typed getter reads makes that getter throw ClassCastException.
     */
    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getScreen2Type() {
        // Returns 101 until setScreen2Type stores a value.
        return preferences.getInt("NauticalApplicationPreferences.Screen2TypeV2", 101);
    }

    public void setScreen2Type(int value) {
        saveInt("NauticalApplicationPreferences.Screen2TypeV2", value);
    }

    /**
     * Same rule as saveBoolean: keep each key to one value type.
     */
    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Listeners are told about changes to every key in this file; SharedPreferences holds them
     * weakly, so the caller must keep its own reference for callbacks to keep arriving, and must
     * unregister with the same instance.
     */
    public void registerPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * The empty-string default means a stored empty value and an unset key look the same to
     * callers.
     */
    private String readString(String key) {
        return preferences.getString(key, "");
    }

    private void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Key strings are what gets persisted; renaming one makes values saved under the old string
     * unreachable.
     */
    private static final String TEST_PRO_VERSION_KEY = "NauticalApplicationPreferences.TEST_PRO_VERSION_KEY";

    public boolean isTestProVersion() {
        // Example: key unset, debug resource true and not prod gives true; the same in a prod
        // build gives false even if true was stored.
        return preferences.getBoolean(TEST_PRO_VERSION_KEY, ResourceHelper.getBooleanRes(R.bool.is_debug)) && !NauticalCoreApplication.isProd();
    }

    public void setTestProVersion(boolean value) {
        DebugLog.logDebug("CORE_NAUTICAL_PREFERENCES", "Set Developer Pro Version to : %s", value);
        preferences.edit().putBoolean(TEST_PRO_VERSION_KEY, value).apply();
    }

    /**
     * Edit-mode flags default to false and survive restarts because they live in the file rather
     * than in memory.
     */
    private static final String ROUTE_EDIT_MODE_KEY = "NauticalApplicationPreferences.RouteEditMode";

    public void setRouteEditMode(boolean value) {
        preferences.edit().putBoolean(ROUTE_EDIT_MODE_KEY, value).apply();
    }

    public boolean isRouteEditMode() {
        return preferences.getBoolean(ROUTE_EDIT_MODE_KEY, false);
    }

    private static final String OFFLINE_REGION_EDIT_MODE_KEY = "NauticalApplicationPreferences.OfflineRegionEditMode";

    public void setOfflineRegionEditMode(boolean value) {
        preferences.edit().putBoolean(OFFLINE_REGION_EDIT_MODE_KEY, value).apply();
    }

    public boolean isOfflineRegionEditMode() {
        return preferences.getBoolean(OFFLINE_REGION_EDIT_MODE_KEY, false);
    }

    /**
     * The read flags default to false, so each reads false until its setter stores true.
     */
    private static final String WARNING_DIALOG_READ = "NauticalApplicationPreferences.WARNING_DIALOG_READ";

    public void setWarningDialogRead(boolean value) {
        preferences.edit().putBoolean(WARNING_DIALOG_READ, value).apply();
    }

    public boolean isWarningDialogRead() {
        return preferences.getBoolean(WARNING_DIALOG_READ, false);
    }

    private static final String LOCATION_GUIDE_READ = "NauticalApplicationPreferences.LOCATION_GUIDE_READ";

    public void setLocationGuideRead(boolean value) {
        preferences.edit().putBoolean(LOCATION_GUIDE_READ, value).apply();
    }

    public boolean isLocationGuideRead() {
        return preferences.getBoolean(LOCATION_GUIDE_READ, false);
    }

    // ## CELLULAR ##
    private static final String CELLULAR_DOWNLOAD_KEY = "NauticalApplicationPreferences.CellularDownloadKey";

    /**
     * Reads false until setCellularDownload(true) is stored; the dialog flag below is kept under a
     * separate key.
     */
    public boolean isCellularDownload() {
        return preferences.getBoolean(CELLULAR_DOWNLOAD_KEY, false);
    }

    public void setCellularDownload(boolean downloadEnabled) {
        preferences.edit().putBoolean(CELLULAR_DOWNLOAD_KEY, downloadEnabled).apply();
    }

    private static final String CELLULAR_DOWNLOAD_DIALOG_DISPLAYED_KEY = "NauticalApplicationPreferences.CellularDownloadDialogDisplayedKey";

    public boolean isCellularDownloadDialogDisplayed() {
        return preferences.getBoolean(CELLULAR_DOWNLOAD_DIALOG_DISPLAYED_KEY, false);
    }

    public void setCellularDownloadDialogDisplayed(boolean cellularDownloadDialogDisplayed) {
        preferences.edit().putBoolean(CELLULAR_DOWNLOAD_DIALOG_DISPLAYED_KEY, cellularDownloadDialogDisplayed).apply();
    }

    // ## PLOTTER ##
    private static final String PLOTTER_ENABLE_KEY = "NauticalApplicationPreferences.PLOTTER_ENABLE_KEY";

    public boolean isPlotterEnabled() {
        return preferences.getBoolean(PLOTTER_ENABLE_KEY, false);
    }

    public void setPlotterEnabled(boolean plotterEnabled) {
        preferences.edit().putBoolean(PLOTTER_ENABLE_KEY, plotterEnabled).apply();
    }

    private static final String USER_POI_ENABLE_KEY = "NauticalApplicationPreferences.USER_POI_ENABLE_KEY";

    public boolean isUserPoiEnabled() {
        return preferences.getBoolean(USER_POI_ENABLE_KEY, false);
    }

    public void setUserPoiEnabled(boolean userPoiEnabled) {
        preferences.edit().putBoolean(USER_POI_ENABLE_KEY, userPoiEnabled).apply();
    }

    /**
     * Defaults to false, so with no stored value routes read as not migrated until
     * setRouteMigration(true) runs.
     */
    private static final String ROUTE_MIGRATION_KEY = "NauticalApplicationPreferences.ROUTE_MIGRATION_KEY";

    public boolean isRouteMigrated() {
        return preferences.getBoolean(ROUTE_MIGRATION_KEY, false);
    }

    public void setRouteMigration(boolean routeMigrated) {
        preferences.edit().putBoolean(ROUTE_MIGRATION_KEY, routeMigrated).apply();
    }

    // ## SUBSCRIPTION ##
    private static final String IS_SUBSCRIPTION_BOUGHT_KEY = "NauticalApplicationPreferences" +
            ".IS_SUBSCRIPTION_BOUGHT_KEY";

    /**
     * True when the stored purchase flag is true or the override holds. Example: nothing stored,
     * debug resource true, not prod: the override defaults to true, so this returns true with no
     * purchase recorded.
     */
    public boolean isSubscriptionBought() {
        return preferences.getBoolean(IS_SUBSCRIPTION_BOUGHT_KEY, false) || isProVerificationOverride();
    }

    public void setSubscriptionBought(boolean subscriptionBought) {
        preferences.edit().putBoolean(IS_SUBSCRIPTION_BOUGHT_KEY, subscriptionBought).apply();
    }

    //Licence package price keys
    private static final String SE_NO_SUBSCRIPTION_PRICE_KEY = "NauticalApplicationPreferences" +
            ".SE_NO_SUBSCRIPTION_PRICE_KEY";

    /**
     * Price values are stored exactly as the strings passed in, with no parsing or formatting
     * here.
     */
    private static final String SE_FI_SUBSCRIPTION_PRICE_KEY = "NauticalApplicationPreferences" +
            ".SE_FI_SUBSCRIPTION_PRICE_KEY";

    private static final String DK_MAPS_SUBSCRIPTION_PRICE_KEY = "NauticalApplicationPreferences" +
            ".DK_MAPS_SUBSCRIPTION_PRICE_KEY";

    //Price for full premium subscription
    private static final String FULL_SUBSCRIPTION_PRICE_KEY = "NauticalApplicationPreferences" +
            ".FULL_SUBSCRIPTION_PRICE_KEY";


    //Price for intro discounted full premium subscription
    private static final String DISCOUNTED_SUBSCRIPTION_PRICE_KEY = "NauticalApplicationPreferences" +
            ".DISCOUNTED_SUBSCRIPTION_PRICE_KEY";

    /**
     * The currency has its own key, separate from the discounted price string.
     */
    private static final String DISCOUNTED_SUBSCRIPTION_INTRO_PRICE_CURR_KEY = "NauticalApplicationPreferences" +
            ".DISCOUNTED_SUBSCRIPTION_INTRO_PRICE_CURR_KEY";

    /* INDIVIDUAL MAP LICENCES */
    private static final String MAPS_SE_NO_SUBSCRIPTION_BOUGHT_KEY = "NauticalApplicationPreferences" +
            ".MAPS_SE_NO_SUBSCRIPTION_BOUGHT_KEY";

    /**
     * Per-region purchase flags; none of them feeds isSubscriptionBought.
     */
    private static final String MAPS_SE_FI_SUBSCRIPTION_BOUGHT_KEY = "NauticalApplicationPreferences" +
            ".MAPS_SE_FI_SUBSCRIPTION_BOUGHT_KEY";

    private static final String MAPS_DK_SUBSCRIPTION_BOUGHT_KEY = "NauticalApplicationPreferences" +
            ".MAPS_DK_SUBSCRIPTION_BOUGHT_KEY";

    /**
     * Returns "" until setFullPremiumPrice stores a value.
     */
    public String getFullPremiumPrice() {
        return preferences.getString(FULL_SUBSCRIPTION_PRICE_KEY, "");
    }

    public void setFullPremiumPrice(String fullPrice) {
        preferences.edit().putString(FULL_SUBSCRIPTION_PRICE_KEY, fullPrice).apply();
    }

    public void setDiscountedFullPremiumPrice(final String discountedPrice) {
        preferences.edit().putString(DISCOUNTED_SUBSCRIPTION_PRICE_KEY, discountedPrice).apply();
    }

    public String getDiscountedFullPremiumIntroPriceCurrency() {
        // Returns "" when no currency has been stored.
        return preferences.getString(DISCOUNTED_SUBSCRIPTION_INTRO_PRICE_CURR_KEY, "");

    }

    public void setDiscountedFullPremiumIntroPriceCurrency(String discountedPriceCurrency) {
        preferences.edit().putString(DISCOUNTED_SUBSCRIPTION_INTRO_PRICE_CURR_KEY, discountedPriceCurrency).apply();
    }


    /**
     * Read by isProVerificationOverride, written by setProVerificationOverride, and set to false
     * by the developer settings screen when its consume option changes.
     */
    private static final String IS_PRO_VERIFICATION_OVERRIDE_KEY = "NauticalApplicationPreferences" +
            ".IS_PRO_VERIFICATION_OVERRIDE_KEY";

    /**
     * Whoever has not bought the subscription is offered the discounted one, and sees the non-pro
     * position panel.
     */
    public boolean isDiscountEligible() {
        // Example: in a debug, non-prod build with nothing stored, isSubscriptionBought is true
        // through the override, so this returns false.
        return !isSubscriptionBought();
    }

    /**
     * All three default to false when read; in this class the two first-run keys are only read and
     * the panel key is only written.
     */
    private static final String FIRST_RUN_COMPLETED_KEY = "NauticalApplicationPreferences.FIRST_RUN_COMPLETED_KEY";
    private static final String FIRST_RUN_SKIPPED_KEY = "NauticalApplicationPreferences.FIRST_RUN_SKIPPED_KEY";
    private static final String AIS_PANEL_EXPANDED_KEY = "NauticalApplicationPreferences.AIS_PANEL_EXPANDED_KEY";

    public boolean isFirstRunCompleted() {
        return preferences.getBoolean(FIRST_RUN_COMPLETED_KEY, false);
    }

    public boolean isFirstRunSkipped() {
        return preferences.getBoolean(FIRST_RUN_SKIPPED_KEY, false);
    }

    public void setAisPanelExpanded(boolean expanded) {
        preferences.edit().putBoolean(AIS_PANEL_EXPANDED_KEY, expanded).apply();
    }

    public boolean isProVerificationOverride() {
        // Storing false turns the override off even in a debug build, since a stored value
        // replaces the resource default; a prod build yields false whatever is stored.
        return preferences.getBoolean(IS_PRO_VERIFICATION_OVERRIDE_KEY, ResourceHelper.getBooleanRes(R.bool.is_debug)) && !NauticalCoreApplication.isProd();
    }

    public void setProVerificationOverride(boolean proVerificationOverride) {
        preferences.edit().putBoolean(IS_PRO_VERIFICATION_OVERRIDE_KEY, proVerificationOverride).apply();
    }

    private static final String SITECATALYST_SDK_READ_KEY = "NauticalApplicationPreferences" +
            ".SITECATALYST_SDK_READ_KEY";

    public void setSitecatalystSdkRead(boolean sdkRead) {
        preferences.edit().putBoolean(SITECATALYST_SDK_READ_KEY, sdkRead).apply();
    }

    private static final String FIREBASE_SDK_ANALYTICS_DECISION_KEY = "NauticalApplicationPreferences" +
            ".FIREBASE_SDK_ANALYTICS_DECISION_KEY";

    /**
     * Defaults to false until a decision is stored.
     */
    public boolean isFirebaseSdkAnalyticsDecision() {
        return preferences.getBoolean(FIREBASE_SDK_ANALYTICS_DECISION_KEY, false);
    }

    public void setFirebaseSdkAnalyticsDecision(boolean decision) {
        preferences.edit().putBoolean(FIREBASE_SDK_ANALYTICS_DECISION_KEY, decision).apply();
    }

    private static final String CONSENT_DECISIONS_MADE_KEY = "NauticalApplicationPreferences" +
            ".CONSENT_DECISIONS_MADE_KEY";

    /**
     * Defaults to false, so consent reads as not yet decided.
     */
    public boolean isConsentDecisionsMade() {
        return preferences.getBoolean(CONSENT_DECISIONS_MADE_KEY, false);
    }

    public void setConsentDecisionsMade(boolean consentDecisionsMade) {
        preferences.edit().putBoolean(CONSENT_DECISIONS_MADE_KEY, consentDecisionsMade).apply();
    }

    public boolean isAlwaysEnabled() {
        // Constant: reads no key, so no stored value or setter changes it.
        return true;
    }

    public boolean isOptedOut() {
        // Constant false, independent of the consent keys above.
        return false;
    }

    private static final String PLOTTER_START_WITH_NAVIGATION_KEY = "NauticalApplicationPreferences.PLOTTER_START_WITH_NAVIGATION_KEY";

    public boolean isPlotterStartWithNavigation() {
        // Defaults to true when unset.
        return preferences.getBoolean(PLOTTER_START_WITH_NAVIGATION_KEY, true);
    }

    public void setPlotterStartWithNavigation(boolean startWithNavigation) {
        preferences.edit().putBoolean(PLOTTER_START_WITH_NAVIGATION_KEY, startWithNavigation).apply();
    }

    //Price saving methods

    /**
     * Saves SE_NO maps subscription price.
     *
     * @param seNoPrice price to be saved
     */
    public void setSeNoSubscriptionPrice(final String seNoPrice) {
        preferences.edit().putString(SE_NO_SUBSCRIPTION_PRICE_KEY, seNoPrice).apply();
    }

    /**
     * Saves DK maps subscription price.
     *
     * @param dkPrice price to be saved
     */
    public void setDkMapsSubscriptionPrice(final String dkPrice) {
        preferences.edit().putString(DK_MAPS_SUBSCRIPTION_PRICE_KEY, dkPrice).apply();
    }

    /**
     * Saves SE_FI maps subscription price.
     *
     * @param seFiPrice price to be saved
     */
    public void setSeFiSubscriptionPrice(final String seFiPrice) {
        preferences.edit().putString(SE_FI_SUBSCRIPTION_PRICE_KEY, seFiPrice).apply();
    }

    /**
     * Saves whether individual subscription is bought
     *
     * @param isBought Whether DK maps are bought
     */
    public void setMapsDkSubscriptionBought(final boolean isBought) {
        // These flags are independent of IS_SUBSCRIPTION_BOUGHT_KEY; SkuSubscriptionPreferences
        // picks among them by sku.
        preferences.edit().putBoolean(MAPS_DK_SUBSCRIPTION_BOUGHT_KEY, isBought).apply();
    }

    /**
     * Saves whether individual subscription is bought
     *
     * @param isBought Whether SE_NO maps are bought
     */
    public void setMapsSeNoSubscriptionBought(final boolean isBought) {
        preferences.edit().putBoolean(MAPS_SE_NO_SUBSCRIPTION_BOUGHT_KEY, isBought).apply();
    }

    /**
     * Saves whether individual subscription is bought
     *
     * @param isBought Whether SE_FI maps are bought
     */
    public void setMapsSeFiSubscriptionBought(final boolean isBought) {
        preferences.edit().putBoolean(MAPS_SE_FI_SUBSCRIPTION_BOUGHT_KEY, isBought).apply();
    }

    /**
     * Returns whether individual DK maps subscription is bought
     *
     * @return True if DK maps are bought otherwise false
     */
    public boolean isMapsDkSubscriptionBought() {
        // False until a purchase for that region has been stored.
        return preferences.getBoolean(MAPS_DK_SUBSCRIPTION_BOUGHT_KEY, false);
    }

    /**
     * Returns whether individual SE_NO maps subscription is bought
     *
     * @return True if SE_NO maps are bought otherwise false
     */
    public boolean isMapsSeNoSubscriptionBought() {
        return preferences.getBoolean(MAPS_SE_NO_SUBSCRIPTION_BOUGHT_KEY, false);
    }

    /**
     * Returns whether individual SE_FI maps subscription is bought
     *
     * @return True if SE_FI maps are bought otherwise false
     */
    public boolean isMapsSeFiSubscriptionBought() {
        return preferences.getBoolean(MAPS_SE_FI_SUBSCRIPTION_BOUGHT_KEY, false);
    }

    //## OLD PRO PACKAGE PREF ##

    private static final String OLD_PRO_PACKAGE = "NauticalPreferences.OLD_PRO_PACKAGE";

    /**
     * Saves the pro package.
     *
     * @param proPackage the old pro package
     */
    public void setOldProPackage(NauticalCountry proPackage) {
        // Uses commit(), which blocks until written, unlike the apply() calls elsewhere. The key
        // keeps the NauticalPreferences prefix rather than the file-name prefix used by the other
        // keys. The stored text is later handed to NauticalCountry.Companion.fromCode, so
        // toString and fromCode must agree. A null package throws.
        preferences.edit().putString(NauticalPreferences.OLD_PRO_PACKAGE, proPackage.toString()).commit();
    }

    /**
     * Will return the pro package saved with {@link #setOldProPackage(NauticalCountry)}
     *
     * @return The pro package
     */
    public NauticalCountry getOldProPackage() {
        String sharedPreferencesName = OLD_PRO_PACKAGE;
        // When nothing has been saved, fromCode receives "".
        String unparsedCountry = preferences.getString(sharedPreferencesName, "");
        return NauticalCountry.Companion.fromCode(unparsedCountry);
    }
}
