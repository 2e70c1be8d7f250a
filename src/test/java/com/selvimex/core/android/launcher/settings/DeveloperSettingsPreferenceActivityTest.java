/*
 * Runs the developer settings preference screen with the communication and session services
 * installed, then checks two of its checkboxes. Switching on the test API must reach the settings
 * document preferences as a single feature key. Switching on purchase consumption must post a
 * sticky exit request, clear the box and finish the screen. Sticky events are removed after each
 * test because the event bus is shared app-wide.
 */
package com.selvimex.core.android.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.CheckBoxPreference;

import com.core.app.R;
import com.selvimex.core.android.CoreApplication;
import com.selvimex.core.android.emma.EmmaPreferences;
import com.selvimex.core.android.emma.EmmaSessionService;
import com.selvimex.core.android.network.service.CommunicationManagerService;
import com.selvimex.core.android.result.ExitRequestEvent;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The developer settings screen, as the main menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsPreferenceActivityTest {

    private Application app;
    private BoundServices services;
    private ActivityController<DeveloperSettingsPreferenceActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        services = BoundServices.install(CommunicationManagerService.class, EmmaSessionService.class);
        // setup() takes the activity through create, start and resume, so its preferences exist
        // before any box is looked up.
        controller = Robolectric.buildActivity(DeveloperSettingsPreferenceActivity.class).setup();
    }

    @After
    public void tearDown() {
        // The consume test leaves a sticky ExitRequestEvent on the shared bus. Without this step,
        // later tests would receive it.
        CoreApplication.getEventBus().removeAllStickyEvents();
        services.destroy();
    }

    /**
     * Looks up a checkbox by the string resource that holds its preference key.
     */
    private CheckBoxPreference box(int key) {
        return (CheckBoxPreference) controller.get().findPreference(app.getString(key));
    }

    @Test
    public void switchingTheTestApiOnReachesTheSettingsDocumentPreferences() {
        box(R.string.dev_setting_enable_test_api_option_key).setChecked(true);

        // Checking the box does not fill the key list at once, so the test polls until it is
        // non-empty.
        BoundServices.await(() -> !new EmmaPreferences(app).getApiFeatureKeys().isEmpty());
        // Exactly one feature key is recorded, and it names the test API settings document.
        assertEquals(Collections.singletonList("testapi_settings.json"), new EmmaPreferences(app).getApiFeatureKeys());
        assertTrue(new DeveloperSettings(app).isTestApiEnabled());
    }

    @Test
    public void consumingThePurchaseAsksTheMapScreenToConsumeAndCloses() {
        // One check is expected to do three things: post the sticky exit request, set the box back
        // to unchecked, and finish the activity.
        box(R.string.dev_setting_consume_purchase_key).setChecked(true);

        assertNotNull(CoreApplication.getEventBus().getStickyEvent(ExitRequestEvent.class));
        assertFalse(box(R.string.dev_setting_consume_purchase_key).isChecked());
        assertTrue(controller.get().isFinishing());
    }
}
