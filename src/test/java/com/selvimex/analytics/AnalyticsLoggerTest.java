/*
 * Starts an AnalyticsLogger whose debug flag is off but whose debug switch is a key in the app's
 * settings preferences. It then tracks events before and after that key is set. Robolectric's
 * notification manager shadow records what the logger posts, so the test counts and reads those
 * notifications.
 */
package com.selvimex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Analytics as the application starts it: tracked sections and leads, shown in debug mode before they go to Adobe. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

    @Test
    public void theDebugPreferenceSwitchesTheTrackingNoticesOnWhileTheAppRuns() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
        AnalyticsLogger logger = new AnalyticsLogger()
                .setPreferences(prefs)
                .setPreferenceKey("show_sitecat_debug_info")
                .setDebugEnabled(false);
        logger.start(app, "Nautical");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        logger.trackSection("Map", "open");
        assertEquals(0, shadowOf(notifications).size());

        // Setting the key after start turns the notices on for the next calls, so the logger must
        // read the preference on each track call rather than once at start.
        prefs.edit().putBoolean("show_sitecat_debug_info", true).commit();
        logger.trackSection("Map", "open");
        logger.trackSearch("harbour");

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        // The two titles are joined so the checks do not depend on the order the shadow lists them
        // in; one comes from the section, the other from the search lead.
        String texts = shadowOf(shown.get(0)).getContentTitle() + "|" + shadowOf(shown.get(1)).getContentTitle();
        assertTrue(texts, texts.contains("Nautical > Map > open"));
        assertTrue(texts, texts.contains("action=lead.harbour_click"));
        assertTrue(texts, texts.contains("Lead Name=lead.harbour_click"));
    }
}
