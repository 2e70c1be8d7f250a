package com.core.nautical.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.AppResources;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: a secret phrase typed as the boat name in the menu's boat details is taken as a code, not as the name: the
 * developer phrase turns the developer settings on (a production build opens no screen for it); other names stay.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretCodeHandlerTest {

    private BoundServices services;

    @After
    public void tearDown() {
        services.destroy();
    }

    private static void type(EditText box, String text) {
        box.requestFocus();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void theDeveloperPhraseAsBoatNameTurnsDeveloperSettingsOn() {
        services = BoundServices.install(LocationService.class);
        ChartSetup.Host host = Robolectric.buildActivity(ChartSetup.Host.class).setup().get();
        MainMenuFragment menu = MainMenuFragment.newInstance(host, AppResources.Id.launcher_fragment_container);
        ShadowLooper.idleMainLooper();
        EditText name = menu.getView().findViewById(AppResources.Id.boat_name_edittext);
        DeveloperSettings developer = new DeveloperSettings(host);

        type(name, "Seabird");
        assertEquals("Seabird", new NauticalPreferences(host).getBoatDetailName());
        assertFalse(developer.isDeveloperSettingsVisible());

        type(name, " I'm special ");
        assertEquals("", name.getText().toString());
        assertEquals("", new NauticalPreferences(host).getBoatDetailName());
        assertTrue(developer.isDeveloperSettingsVisible());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
