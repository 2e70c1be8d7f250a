/*
 * Checks that TNS audience logging sends one session request whose query reflects the tnsLogging
 * settings. Before the services start, setUp starts a replacement server and writes a saved
 * settings.json that points the TNS domain and path at it. The connector is then started, and the
 * test waits until the server has recorded exactly one request. After checking its query, the test
 * stops and disconnects the connector.
 */
package com.selvimex.core.android.logging.tns;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.logging.tns.service.TNSSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import server.ApiRequest;
import server.ReplacementServer;
import server.TnsApi;

/** TNS audience logging as the library's map screen runs it on resume: connector → session service → GET. */
@RunWith(RobolectricTestRunner.class)
public class TnsSessionTest {

    private ReplacementServer server;
    private BoundServices services;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(new TnsApi("/j0")).start();
        Application app = RuntimeEnvironment.getApplication();
        // the settings document points the TNS domain at this machine's replacement server
        new EmmaPreferences(app).saveAppVersion();
        // The saved document holds only the tnsLogging block. Its cpid and category are the values
        // the test later expects in the query.
        try (FileOutputStream out = app.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            out.write(("{\"tnsLogging\":{\"domain\":\"" + server.baseUrl() + "\",\"path\":\"/j0\",\"cpid\":\"nauticalcharts\","
                    + "\"name\":\"nautical\",\"type\":\"app\",\"category\":\"map\",\"euidq\":\"1\",\"ref\":\"android\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The services are installed after the file is written, so the session service reads the
        // document that points at the replacement server.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class, TNSSessionService.class);
    }

    @After
    public void tearDown() {
        services.destroy();
        server.shutdown();
    }

    @Test
    public void aResumedScreenSendsOneSessionWithTheSettingsSiteAndCategory() {
        TnsSessionConnector connector = new TnsSessionConnector(RuntimeEnvironment.getApplication());
        connector.start();
        // Waits for exactly one recorded request.
        BoundServices.await(() -> server.received().size() == 1);

        ApiRequest session = server.received().get(0);
        // The query carries cpid and cat from the settings. It also carries euid with the value
        // android_id.
        assertEquals("nauticalcharts", session.query("cpid"));
        assertEquals("map", session.query("cat"));
        assertEquals("android_id", session.query("euid"));
        // The connector is stopped before it is disconnected.
        connector.stop();
        connector.disconnect();
    }
}
