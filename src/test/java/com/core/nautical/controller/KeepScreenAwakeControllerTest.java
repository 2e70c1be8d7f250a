package com.core.nautical.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: keep-screen-on. The switch in the chart screen's menu keeps the chart screen's window on while set, and a
 * value changed while the screen was paused is applied when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepScreenAwakeControllerTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    private boolean keptOn() {
        chart.idle();
        return (chart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void theMenuSwitchKeepsTheScreenOn() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        SwitchCompat keepAwake = chart.menuRow(chart.activity.getString(R.string.keep_screen_awake))
                .findViewById(R.id.switchView);
        assertFalse(keptOn());

        keepAwake.setChecked(true);
        assertTrue(keptOn());
        keepAwake.setChecked(false);
        assertFalse(keptOn());

        chart.controller.pause();
        new NauticalPreferences(chart.activity).setKeepScreenAwake(true);
        assertFalse(keptOn());
        chart.controller.resume();
        assertTrue(keptOn());
    }
}
