package com.core.nautical.gdprnautical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.core.nautical.AppResources;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.preferences.NauticalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the consent screen the chart screen's gate opens shows the statistics notice, then the tracking choice; the
 * choice is stored, the decisions are marked made and the chart screen is started again.
 */
@RunWith(RobolectricTestRunner.class)
public class NauticalConsentActivityTest {

    @Test
    public void bothConsentsDecidedStoreTheChoiceAndReturnToTheChart() {
        NauticalConsentActivity consent = Robolectric.buildActivity(NauticalConsentActivity.class).setup().get();
        NauticalPreferences preferences = new NauticalPreferences(consent);
        assertFalse(preferences.isConsentDecisionsMade());

        // the statistics notice: accept only
        consent.findViewById(AppResources.Id.consent_view_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isFinishing());

        // the tracking choice: declined
        preferences.setFirebaseSdkAnalyticsDecision(true);
        consent.findViewById(AppResources.Id.consent_view_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(preferences.isFirebaseSdkAnalyticsDecision());
        assertTrue(preferences.isConsentDecisionsMade());
        assertTrue(consent.isFinishing());
        Intent next = Shadows.shadowOf(consent).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
    }
}
