/*
 * Consent item for analytics tracking, with its header and explanation taken from resources. Its
 * callback stores the decision in preferences and also applies it right away to FirebaseAnalytics
 * collection, so the running process follows the choice immediately.
 */
package com.core.nautical.gdprnautical;

import android.content.Context;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;

import core.eniro.com.view.gdpr.model.ConsentListener;
import core.eniro.com.view.gdpr.model.SimpleConsent;

public class TrackingConsentItem extends SimpleConsent {
    public TrackingConsentItem(Context context) {
        super(context.getString(R.string.gdpr_tracking_header), context.getString(R.string.gdpr_tracking_explanation), true);
    }

    public static ConsentListener createConsentCallback(final NauticalPreferences preferences, final Context context) {
        return new ConsentListener() {
            @Override
            public void onDecision(boolean consented) {
                preferences.setFirebaseSdkAnalyticsDecision(consented);
                FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(consented);
            }
        };
    }
}
