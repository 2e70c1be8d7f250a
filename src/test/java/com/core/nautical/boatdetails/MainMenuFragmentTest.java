package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.core.nautical.AppResources;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartSetup;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.location.LocationService;
import com.selvimex.core.android.testing.BoundServices;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job: the side menu, opened the way the chart screen's menu button opens it, holds the boat details, stores the tracking
 * switch's decision and opens man overboard, which shows the boat's call sign;
 * a production build lists no developer settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuFragmentTest {

    private static View row(View menu, String label) {
        ViewGroup rows = menu.findViewById(AppResources.Id.menu_item_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(AppResources.Id.textView);
            if (text != null && label.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    private static Fragment launcher(ChartSetup.Host host) {
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentById(AppResources.Id.launcher_fragment_container);
    }

    private BoundServices services;

    @After
    public void tearDown() {
        if (services != null) {
            services.destroy();
        }
    }

    @Test
    public void theMenuShowsBoatDetailsAndOpensItsScreens() throws Exception {
        services = BoundServices.install(LocationService.class);
        new DeveloperSettings(RuntimeEnvironment.getApplication()).setDeveloperSettingsVisible(true);
        // the chart screen's layout, so the menu finds the containers it opens screens in
        ChartSetup.Host host = Robolectric.buildActivity(ChartSetup.Host.class).setup().get();
        MainMenuFragment menu = MainMenuFragment.newInstance(host, AppResources.Id.launcher_fragment_container);
        assertEquals(menu, launcher(host));
        assertTrue(host.getSupportFragmentManager().findFragmentById(AppResources.Id.boat_details_container) instanceof BoatDetailsFragment);
        Screens.draw(menu.getView(), View.MeasureSpec.EXACTLY, "main_menu");

        CompoundButton tracking = menu.getView().findViewById(AppResources.Id.allow_tracking_switcher);
        NauticalPreferences preferences = new NauticalPreferences(host);
        boolean before = preferences.isFirebaseSdkAnalyticsDecision();
        tracking.performClick();
        assertEquals(!before, preferences.isFirebaseSdkAnalyticsDecision());

        // the call sign typed into the boat details is the one man overboard shows
        EditText vhf = menu.getView().findViewById(AppResources.Id.boat_vhf_edittext);
        vhf.requestFocus();
        vhf.setText("SKXY 12");
        vhf.clearFocus();
        menu.getView().findViewById(AppResources.Id.man_over_board_button).performClick();
        Fragment overboard = launcher(host);
        assertTrue(overboard instanceof ManOverboardFragment);
        assertEquals("SKXY 12", ((TextView) overboard.getView().findViewById(AppResources.Id.vhf_call_sign)).getText().toString());

        // a production build lists no developer settings, even once the secret phrase has made them visible
        host.getSupportFragmentManager().popBackStackImmediate();
        try {
            row(menu.getView(), "Developer settings");
            throw new IllegalStateException("developer settings listed in a production build");
        } catch (AssertionError expected) {
        }
    }
}
