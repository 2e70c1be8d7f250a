/*
 * Robolectric tests of the chart screen started with debug mode switched on in a @Before step.
 * Started services are inspected through the application's shadow. loggedRequests waits until the
 * tile probe's request has been started, then returns every started service intent, and ofType
 * picks from these the first with a given EXTRA_EVENT_TYPE. viewer finds the shown dialog that
 * holds the scrollable text view. LogstashLoggerService is built directly from a logged intent so
 * the cleanup alarm it schedules can be checked.
 */
package com.core.nautical.debugmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.debugmode.logstash.LogstashLoggerService;
import com.core.nautical.map.NauticalMapView;
import com.core.nautical.testing.ChartScreen;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.core.android.util.log.DebugModeSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job: debug mode at the chart screen's start. With debug mode on, the chart shows the debug text, opens the log
 * viewer with the map configuration it logged, and hands that configuration and its tile probe to the log upload
 * service, which arms its cleanup. Leaving the chart screen closes the viewer; coming back starts the screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugModeChartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ChartScreen chart;

    @Before
    public void debugModeOn() {
        // Written in @Before, so the chart reads debug mode as on at its first start.
        DebugModeSettings settings = new DebugModeSettings(app);
        settings.setDebugModeEnabled(true);
        settings.setDebugModeEnableTime(System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    /** The log upload requests the chart has started, once the tile probe's has come. */
    private List<Intent> loggedRequests() {
        // The probe's request is waited for specifically; the list returned afterwards holds every
        // intent started so far, not only the probe's.
        BoundServices.await(() -> {
            for (Intent started : shadowOf(app).getAllStartedServices()) {
                if ("MAP_SERVER_TEST_REQUEST".equals(started.getStringExtra("EXTRA_EVENT_TYPE"))) {
                    return true;
                }
            }
            return false;
        });
        return shadowOf(app).getAllStartedServices();
    }

    /** The log viewer's dialog: the one with the scrolling text. */
    private static Dialog viewer() {
        // Among all dialogs shown so far, the first one with the scrolling text view is returned;
        // dialogs without it are passed over.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.scrollable_dialog_text) != null) {
                return dialog;
            }
        }
        // Throwing AssertionError makes a missing viewer fail the test like a failed assertion.
        throw new AssertionError("no log viewer");
    }

    /**
     * Returns the first request whose EXTRA_EVENT_TYPE matches; calling equals on the given type
     * keeps a request without the extra from throwing.
     */
    private static Intent ofType(List<Intent> requests, String eventType) {
        for (Intent request : requests) {
            if (eventType.equals(request.getStringExtra("EXTRA_EVENT_TYPE"))) {
                return request;
            }
        }
        throw new AssertionError("no log request " + eventType);
    }

    @Test
    public void theChartOpensTheLogViewerWithItsMapConfigurationAndLogsIt() {
        chart = ChartScreen.start();

        assertTrue(chart.shown(R.id.debug_mode_text));
        assertEquals("Debug mode", ((TextView) chart.activity.findViewById(R.id.debug_mode_text)).getText().toString());
        // The configuration is read from the map view so that both the viewer's text and the
        // logged extra can be compared with it.
        String configuration = ((NauticalMapView) chart.activity.findViewById(R.id.myvrMapView)).getConfiguration();
        Dialog viewer = viewer();
        assertTrue(viewer.isShowing());
        // Both sides are trimmed, so only leading or trailing whitespace may differ between the
        // dialog text and the configuration.
        assertEquals(configuration.trim(), ((TextView) viewer.findViewById(R.id.scrollable_dialog_text)).getText().toString().trim());

        List<Intent> requests = loggedRequests();
        // The logged configuration must equal the map view's exactly, with no trimming.
        assertEquals(configuration, ofType(requests, "MYVR_CONFIG_RESPONSE").getStringExtra("EXTRA_LOG"));
        Intent probe = ofType(requests, "MAP_SERVER_TEST_REQUEST");
        assertEquals("DEBUG_MODE", probe.getStringExtra("EXTRA_RESOURCE"));
        String request = probe.getStringExtra("EXTRA_LOG");
        // The probe must ask for tile 8/141/181 of the nautical layer through the TMS 1.0.0
        // service path; on failure the message shows the actual request.
        assertTrue(request, request.contains("geowebcache/service/tms1.0.0/nautical/8/141/181.png"));
    }

    @Test
    public void theLogServiceTheChartStartsArmsItsCleanup() {
        chart = ChartScreen.start();
        Intent config = ofType(loggedRequests(), "MYVR_CONFIG_RESPONSE");

        // Creating the service is enough to schedule the alarm; no start command is delivered.
        Robolectric.buildService(LogstashLoggerService.class, config).create();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's PendingIntent is read back through its shadow to get the intent it will
        // deliver.
        Intent cleanup = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("LOGGER_SERVICE_ACTION_CLEANUP", cleanup.getAction());
        assertEquals(LogstashLoggerService.class.getName(), cleanup.getComponent().getClassName());
    }

    @Test
    public void aRestartOfTheLogServiceKeepsItsCleanupDue() throws Exception {
        chart = ChartScreen.start();
        Intent config = ofType(loggedRequests(), "MYVR_CONFIG_RESPONSE");
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A first lifetime of the service, created and then destroyed, leaves its alarm scheduled;
        // its trigger time is kept as the due time.
        Robolectric.buildService(LogstashLoggerService.class, config).create().destroy();
        long due = shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime;

        // later the app logs again, and Android starts the service anew
        Thread.sleep(50);
        // The sleep lets real time pass between the two creations, so a due time computed afresh
        // could differ from the first; the second creation must leave the earlier one in place.
        Robolectric.buildService(LogstashLoggerService.class, config).create();
        assertEquals(due, shadowOf(alarms).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void leavingClosesTheViewerAndTheChartComesBackWithoutIt() {
        chart = ChartScreen.start();
        Dialog viewer = viewer();
        assertTrue(viewer.isShowing());

        // Pausing and stopping the activity must dismiss the viewer.
        chart.controller.pause().stop();
        assertFalse(viewer.isShowing());
        // Android brings a stopped activity back with onRestart, then one onStart: restart() runs both
        chart.controller.restart().resume();
        chart.idle();

        // After the restart the activity is not finishing, and the viewer stays closed rather than
        // being shown again.
        assertFalse(chart.activity.isFinishing());
        assertFalse(viewer.isShowing());
        // Clicking the menu button must open a fragment in the launcher container, which shows
        // that the screen responds again.
        chart.click(R.id.main_menu_btn_container);
        assertNotNull(chart.fragment(R.id.launcher_fragment_container));
    }
}
