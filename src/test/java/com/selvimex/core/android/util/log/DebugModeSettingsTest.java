/*
 * Checks the timed debug mode of DebugModeSettings: it reads as on while its enable time lies
 * within debugModeTimeoutMillis, and the first check that finds it past the timeout switches it
 * off, shows one toast and zeroes the enable time.
 */
package com.selvimex.core.android.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.core.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 30-minute debug mode that the secret search word switches on. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeSettingsTest {

    @Test
    public void debugModeLastsThirtyMinutesThenSwitchesItselfOffOnce() {
        Application app = RuntimeEnvironment.getApplication();
        DebugModeSettings settings = new DebugModeSettings(app);
        long now = System.currentTimeMillis();

        settings.setDebugModeEnabled(true);
        // One minute short of the timeout, the mode still reads as on and no toast has been shown.
        settings.setDebugModeEnableTime(now - DebugModeSettings.debugModeTimeoutMillis + 60000);
        assertTrue(settings.isDebugModeEnabled());
        assertEquals(0, ShadowToast.shownToastCount());

        // One second past the timeout, this check is the one that switches the mode off.
        settings.setDebugModeEnableTime(now - DebugModeSettings.debugModeTimeoutMillis - 1000);
        assertFalse(settings.isDebugModeEnabled());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.message_debug_mode_off), ShadowToast.getTextOfLatestToast());
        assertEquals(0, settings.getDebugModeEnableTime());

        // A second check finds the mode already off and shows no further toast.
        assertFalse(settings.isDebugModeEnabled());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
