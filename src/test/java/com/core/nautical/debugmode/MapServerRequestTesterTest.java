package com.core.nautical.debugmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.core.nautical.debugmode.logstash.LogstashLoggerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job: the tile probe that the chart runs at start in debug mode hands its tile request to the log upload service under
 * the debug mode resource before the tile host answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MapServerRequestTesterTest {

    @Test
    public void theProbesTileRequestIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        new MapServerRequestTester(app).requestMapTile();
        BoundServices.await(() -> shadowOf(app).peekNextStartedService() != null);

        Intent logged = shadowOf(app).getNextStartedService();
        assertEquals(LogstashLoggerService.class.getName(), logged.getComponent().getClassName());
        assertEquals("LOGGER_SERVICE_ACTION_LOG", logged.getAction());
        assertEquals("MAP_SERVER_TEST_REQUEST", logged.getStringExtra("EXTRA_EVENT_TYPE"));
        assertEquals("DEBUG_MODE", logged.getStringExtra("EXTRA_RESOURCE"));
        String request = logged.getStringExtra("EXTRA_LOG");
        assertTrue(request, request.contains("geowebcache/service/tms1.0.0/nautical/8/141/181.png"));
        assertTrue(request, request.contains("myvr-android-http"));
    }
}
