package com.core.nautical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.core.nautical.R;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.fragment.BaseMapFragment;
import com.core.nautical.fragment.AbstractLocationFragment;
import com.core.nautical.testing.ChartScreen;
import com.selvimex.nauticalar.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The chart screen begun behind the unlock gate: the launcher passes its gates, the chart fragment, the position
 * panel, the menu button and the AIS button are on screen, and the menu button opens the main menu. Drawn to
 * target/screens (chart.png, chart_main_menu.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartScreenTest {

    @Test
    public void theLauncherOpensTheChartScreenAndItsMenuButtonOpensTheMainMenu() throws Exception {
        ChartScreen chart = ChartScreen.start();
        MapActivity activity = chart.activity;
        assertFalse(activity.isFinishing());
        assertTrue(chart.fragment(R.id.map_fragment_container) instanceof BaseMapFragment);
        assertTrue(chart.fragment(R.id.location_data_container) instanceof AbstractLocationFragment);
        assertTrue(chart.shown(R.id.location_data_container));
        assertTrue(chart.shown(R.id.myvrMapView));
        assertTrue(chart.shown(R.id.main_menu_btn_container));
        assertTrue(chart.shown(R.id.ais_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen_parent).getVisibility());
        Screens.draw(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "chart");

        chart.click(R.id.main_menu_btn_container);
        assertTrue(chart.fragment(R.id.launcher_fragment_container) instanceof MainMenuFragment);
        Screens.draw(activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY, "chart_main_menu");
    }
}
