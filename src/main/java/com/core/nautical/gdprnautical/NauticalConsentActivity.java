/*
 * Consent screen that registers the statistical and tracking items, each with a callback that
 * writes the choice to NauticalPreferences. Once every item is decided, it records that the
 * decisions were made, opens MapActivity and finishes itself. preferences is created in
 * initRegistry, which must run before onAllDecided uses it.
 */
package com.core.nautical.gdprnautical;

import android.content.Intent;

import com.core.nautical.activity.MapActivity;
import com.core.nautical.preferences.NauticalPreferences;

import core.eniro.com.view.gdpr.registry.ConsentRegistry;
import core.eniro.com.view.gdpr.view.SDKConsentActivity;

public class NauticalConsentActivity extends SDKConsentActivity {

    private NauticalPreferences preferences;

    @Override
    protected void initRegistry(ConsentRegistry registry) {
        preferences = new NauticalPreferences(getApplicationContext());

        registry.register(new StatisticalConsentItem(getApplicationContext()), StatisticalConsentItem.createConsentCallback(preferences));
        registry.register(new TrackingConsentItem(getApplicationContext()), TrackingConsentItem.createConsentCallback(preferences, getApplicationContext()));
    }

    @Override
    protected void onAllDecided() {
        preferences.setConsentDecisionsMade(true);
        startActivity(new Intent(getApplicationContext(), MapActivity.class));
        finish();
    }
}
