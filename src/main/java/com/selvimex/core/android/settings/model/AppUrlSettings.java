/*
 * Holds whether app URLs are enabled and which scheme they use, with equals and hashCode computed
 * over both fields.
 */
package com.selvimex.core.android.settings.model;

public final class AppUrlSettings {
    private boolean appUrlEnabled;
    private String appUrlScheme;

    public boolean isAppUrlEnabled() {
        return appUrlEnabled;
    }

    public void setAppUrlEnabled(boolean appUrlEnabled) {
        this.appUrlEnabled = appUrlEnabled;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A boolean adds 1231 for true and 1237 for false, as Boolean.hashCode does. An enabled
        // instance with a null scheme gives 31*(31*1+1231)+0 = 39122.
        result = prime * result
                + (appUrlEnabled ? 1231 : 1237);
        result = prime * result
                + ((appUrlScheme == null) ? 0 : appUrlScheme.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class match is required, and null schemes on both sides count as equal.
        if (getClass() != obj.getClass())
            return false;
        AppUrlSettings other = (AppUrlSettings) obj;
        if (appUrlEnabled != other.appUrlEnabled)
            return false;
        if (appUrlScheme == null) {
            if (other.appUrlScheme != null)
                return false;
        } else if (!appUrlScheme.equals(other.appUrlScheme))
            return false;
        return true;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public void setAppUrlScheme(String appUrlScheme) {
        this.appUrlScheme = appUrlScheme;
    }

}
