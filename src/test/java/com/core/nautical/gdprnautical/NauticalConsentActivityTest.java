package com.core.nautical.gdprnautical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.core.nautical.R;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ShellSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the consent screen, opened by the chart screen's start while no consent is stored, shows the statistics
 * notice, then the tracking choice; the choice is stored, the decisions are marked made and the chart screen is
 * started again.
 */
@RunWith(RobolectricTestRunner.class)
public class NauticalConsentActivityTest {

    @Test
    public void bothConsentsDecidedStoreTheChoiceAndReturnToTheChart() {
        MapActivity chart = ShellSteps.launch(false, true).get();
        assertTrue(chart.isFinishing());
        Intent opened = shadowOf(chart).getNextStartedActivity();
        assertEquals(NauticalConsentActivity.class.getName(), opened.getComponent().getClassName());
        NauticalConsentActivity consent = Robolectric.buildActivity(NauticalConsentActivity.class, opened).setup().get();
        NauticalPreferences preferences = new NauticalPreferences(consent);
        assertFalse(preferences.isConsentDecisionsMade());

        // the statistics notice: accept only
        consent.findViewById(R.id.consent_view_accept).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(consent.isFinishing());

        // the tracking choice: declined
        preferences.setFirebaseSdkAnalyticsDecision(true);
        consent.findViewById(R.id.consent_view_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(preferences.isFirebaseSdkAnalyticsDecision());
        assertTrue(preferences.isConsentDecisionsMade());
        assertTrue(consent.isFinishing());
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
    }
}
