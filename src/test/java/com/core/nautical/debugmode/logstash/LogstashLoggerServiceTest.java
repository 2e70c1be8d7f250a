package com.core.nautical.debugmode.logstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The log upload service, started as the chart's debug mode starts it, arms its cleanup alarm, and the alarm reaches
 * the service as a cleanup request.
 */
@RunWith(RobolectricTestRunner.class)
public class LogstashLoggerServiceTest {

    @Test
    public void startingTheServiceArmsTheCleanupThatReachesIt() {
        Context app = RuntimeEnvironment.getApplication();
        LogstashLoggerService.log(app, "MYVR_CONFIG_RESPONSE", "{}", "DEBUG_MODE");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(LogstashLoggerService.class, started).create();

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent cleanup = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("LOGGER_SERVICE_ACTION_CLEANUP", cleanup.getAction());
        assertEquals(LogstashLoggerService.class.getName(), cleanup.getComponent().getClassName());
    }
}
