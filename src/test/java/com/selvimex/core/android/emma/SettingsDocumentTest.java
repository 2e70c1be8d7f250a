/*
 * Loads the app's Settings document through EmmaConnection and checks which source supplies it.
 * The sources are the bundled document, the test API document when that feature is switched on,
 * and a saved settings.json when the saved app version matches. Each test first prepares
 * preferences or files, and then calls load. load installs the communication and session services,
 * asks the connection to run a callback once the document is available, and waits until that
 * callback has stored the settings.
 */
package com.selvimex.core.android.emma;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.settings.model.Settings;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The settings document as the app's screens read it: through EmmaConnection and EmmaSessionService. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDocumentTest {

    private BoundServices services;

    /**
     * services stays null until load runs, so a test that fails before loading would otherwise
     * throw here.
     */
    @After
    public void tearDown() {
        if (services != null) {
            services.destroy();
        }
    }

    private Settings load() {
        // Services are installed inside load, not in a @Before method. This lets each test set
        // preferences or write files before the session service starts reading the document.
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
        final EmmaConnection connection = new EmmaConnection(RuntimeEnvironment.getApplication());
        final AtomicReference<Settings> loaded = new AtomicReference<>();
        connection.runWhenDocumentAvailable(new Runnable() {
            @Override
            public void run() {
                loaded.set(connection.getSettings());
            }
        });
        // Polls until the callback has run and stored a non-null Settings.
        BoundServices.await(() -> loaded.get() != null);
        return loaded.get();
    }

    @Test
    public void theBundledDocumentGivesTheCategoryList() {
        Settings settings = load();

        // The bundled document has seven categories. The first has the label reference
        // category_harbours and the code harbour. The search settings request 25 results.
        assertEquals(7, settings.getCategories().length);
        assertEquals("category_harbours", settings.getCategories()[0].getLabelreference());
        assertEquals("harbour", settings.getCategories()[0].getCode());
        assertEquals(25, settings.getXIMobileFull().getXiApiSettings().getNumberOfSearchResultsToGet());
        assertEquals("http://127.0.0.1:8089", settings.getGetApiDomain());
    }

    @Test
    public void theTestApiDocumentOverridesTheBundledOneWhenSwitchedOn() {
        // The preference is set before load, so it is in place when the session service first
        // builds the document.
        new EmmaPreferences(RuntimeEnvironment.getApplication()).setApiFeatureEnabled(true);

        Settings settings = load();

        assertEquals("http://localhost/testapi", settings.getGetApiDomain());
        // Only the API domain changes. The category count stays at the bundled seven.
        assertEquals(7, settings.getCategories().length);
    }

    @Test
    public void aSavedDocumentOfTheSameAppVersionWinsOverTheBundledOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Recording the current app version marks the saved file as belonging to this version,
        // which is the condition for it to be used.
        new EmmaPreferences(context).saveAppVersion();
        try (FileOutputStream out = context.openFileOutput("settings.json", Context.MODE_PRIVATE)) {
            // The saved document has a single category and no other fields. The test expects
            // exactly one category back, so the saved categories replace the bundled seven rather
            // than being added to them.
            out.write("{\"getApiDomain\":\"http://saved\",\"CATEGORIES\":[{\"name\":\"Fuel\",\"code\":\"fuel\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }

        Settings settings = load();

        assertEquals("http://saved", settings.getGetApiDomain());
        assertEquals(1, settings.getCategories().length);
    }
}
