/*
 * Derives a tier label from two preference flags and turns it into an app-start key.
 */
package com.core.nautical.subscription;

import android.content.Context;

import com.core.nautical.preferences.NauticalPreferences;

public class SubscriptionTier {
    static final String FREE = "free";

    public String getSubscriptionTier(Context context) {
        String tier = FREE;
        NauticalPreferences preferences = new NauticalPreferences(context);

        if (preferences.isSubscriptionBought()) {
            // Both flags give "oldPro/proSub", only the subscription flag gives "proSub", only the
            // pro flag gives "oldPro", and neither gives "free".
            tier = preferences.isProVersion() ? "oldPro/proSub" : "proSub";
        } else if (preferences.isProVersion()) {
            tier = "oldPro";
        }
        return tier;
    }

    public String getAppStartKey(Context context) {
        String tier = getSubscriptionTier(context);

        // The slash becomes an underscore, so the combined tier yields "app_start_oldPro_proSub".
        return "app_start_" + tier.replaceAll("/", "_");
    }
}
