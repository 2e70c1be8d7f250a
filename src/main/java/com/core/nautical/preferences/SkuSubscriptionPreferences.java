/*
 * Routes a purchase result for a map sku to the matching per-region flag setter inherited from
 * NauticalPreferences.
 */
package com.core.nautical.preferences;

import android.content.Context;

public final class SkuSubscriptionPreferences extends NauticalPreferences {
    public SkuSubscriptionPreferences(Context paramContext) {
        super(paramContext);
    }

    public final void setMapSubscriptionBought(String sku, boolean isBought) {
        // Dispatches on hashCode, then confirms with equals because distinct strings can share a
        // hash; a sku matching no branch writes nothing, and a null sku throws
        // NullPointerException.
        switch (sku.hashCode()) {
            case -569750457:
                if (sku.equals("nautical_maps_dk")) {
                    setMapsDkSubscriptionBought(isBought);
                }
                break;
            case 288657936:
                if (sku.equals("nautical_maps_se_fi")) {
                    setMapsSeFiSubscriptionBought(isBought);
                }
                break;
            case 288658190:
                if (sku.equals("nautical_maps_se_no")) {
                    setMapsSeNoSubscriptionBought(isBought);
                }
                break;
        }
    }
}
