package com.core.nautical.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: a secret phrase typed as the boat name in the chart screen's menu is taken as a code, not as the name: the
 * developer phrase turns the developer settings on (a production build opens no screen for it); other names stay.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretCodeHandlerTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    private static void type(EditText box, String text) {
        box.requestFocus();
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void theDeveloperPhraseAsBoatNameTurnsDeveloperSettingsOn() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        EditText name = chart.activity.findViewById(R.id.boat_name_edittext);
        DeveloperSettings developer = new DeveloperSettings(chart.activity);
        shadowOf(chart.activity).clearNextStartedActivities();

        type(name, "Seabird");
        assertEquals("Seabird", new NauticalPreferences(chart.activity).getBoatDetailName());
        assertFalse(developer.isDeveloperSettingsVisible());

        type(name, " I'm special ");
        assertEquals("", name.getText().toString());
        assertEquals("", new NauticalPreferences(chart.activity).getBoatDetailName());
        assertTrue(developer.isDeveloperSettingsVisible());
        assertNull(shadowOf(chart.activity).getNextStartedActivity());
    }
}
