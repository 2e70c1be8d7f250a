/*
 * Holds three optional keyword strings from settings, with value-based equality: two instances are
 * equal when each keyword matches, nulls included.
 */
package com.selvimex.core.android.settings.model;

public final class AppFeatures {
    private String keywordToDisableDeveloperMode;
    private String keywordToDisableProVersion;
    private String keywordToEnableDebugMode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppFeatures that = (AppFeatures) o;

        // Each keyword is compared null-safely: two nulls match, while a null against a non-null
        // does not.
        if (keywordToDisableDeveloperMode != null ? !keywordToDisableDeveloperMode.equals(that.keywordToDisableDeveloperMode) : that.keywordToDisableDeveloperMode != null)
            return false;
        if (keywordToDisableProVersion != null ? !keywordToDisableProVersion.equals(that.keywordToDisableProVersion) : that.keywordToDisableProVersion != null)
            return false;
        if (keywordToEnableDebugMode != null ? !keywordToEnableDebugMode.equals(that.keywordToEnableDebugMode) : that.keywordToEnableDebugMode != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses the same three fields as equals, with null counting as 0. If only
        // keywordToEnableDebugMode is "a", the result is 31*(31*0+0)+97 = 97.
        int result = keywordToDisableDeveloperMode != null ? keywordToDisableDeveloperMode.hashCode() : 0;
        result = 31 * result + (keywordToDisableProVersion != null ? keywordToDisableProVersion.hashCode() : 0);
        result = 31 * result + (keywordToEnableDebugMode != null ? keywordToEnableDebugMode.hashCode() : 0);
        return result;
    }

    public String getKeywordToDisableDeveloperMode() {
        return keywordToDisableDeveloperMode;
    }

    public void setKeywordToDisableDeveloperMode(String keywordToDisableDeveloperMode) {
        this.keywordToDisableDeveloperMode = keywordToDisableDeveloperMode;
    }

    public String getKeywordToDisableProVersion() {
        return keywordToDisableProVersion;
    }

    public void setKeywordToDisableProVersion(String keywordToDisableProVersion) {
        this.keywordToDisableProVersion = keywordToDisableProVersion;
    }

    public String getKeywordToEnableDebugMode() {
        return keywordToEnableDebugMode;
    }

    public void setKeywordToEnableDebugMode(String keywordToEnableDebugMode) {
        this.keywordToEnableDebugMode = keywordToEnableDebugMode;
    }
}
