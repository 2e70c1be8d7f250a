package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.core.nautical.R;
import com.core.nautical.preferences.NauticalPreferences;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.nauticalar.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job: the side menu, opened by the chart screen's menu button, holds the boat details, stores the tracking switch's
 * decision and opens man overboard, which shows the boat's call sign; a production build lists no developer settings.
 * Its "More info" link opens the app's information under its title and "AIS disclaimer" the AIS warning; its links
 * open their pages in the browser and "Send feedback" a mail to the feedback address; its mobile data switch keeps what
 * the person set, and its AIS switch turns the ships on and off on the chart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuFragmentTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    @Test
    public void theMenuShowsBoatDetailsAndOpensItsScreens() throws Exception {
        new DeveloperSettings(RuntimeEnvironment.getApplication()).setDeveloperSettingsVisible(true);
        chart = ChartScreen.start();
        MainMenuFragment menu = ShellSteps.openMenu(chart);
        assertTrue(menu.getChildFragmentManager().findFragmentById(R.id.boat_details_container) instanceof BoatDetailsFragment);
        Screens.draw(menu.getView(), View.MeasureSpec.EXACTLY, "main_menu");

        CompoundButton tracking = chart.activity.findViewById(R.id.allow_tracking_switcher);
        NauticalPreferences preferences = new NauticalPreferences(chart.activity);
        boolean before = preferences.isFirebaseSdkAnalyticsDecision();
        tracking.performClick();
        assertEquals(!before, preferences.isFirebaseSdkAnalyticsDecision());

        // a production build lists no developer settings, even once the secret phrase has made them visible
        try {
            chart.menuRow("Developer settings");
            throw new IllegalStateException("developer settings listed in a production build");
        } catch (AssertionError expected) {
        }

        // the call sign typed into the boat details is the one man overboard shows
        EditText vhf = chart.activity.findViewById(R.id.boat_vhf_edittext);
        vhf.requestFocus();
        vhf.setText("SKXY 12");
        vhf.clearFocus();
        chart.click(R.id.man_over_board_button);
        Fragment overboard = chart.fragment(R.id.launcher_fragment_container);
        assertTrue(overboard instanceof ManOverboardFragment);
        assertEquals("SKXY 12", ((TextView) overboard.getView().findViewById(R.id.vhf_call_sign)).getText().toString());
    }

    @Test
    public void moreInfoAndTheAisDisclaimerOpenTheirDialogs() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);

        chart.click(R.id.more_info);

        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals("More info", shadowOf(info).getTitle().toString());
        assertEquals(chart.activity.getString(R.string.menu_link_information_moreinfo_text),
                shadowOf(info).getMessage().toString());

        info.dismiss();
        chart.click(R.id.ais_disclaimer);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(chart.activity.getString(R.string.ais_warning_dialog),
                shadowOf(disclaimer).getMessage().toString());
    }

    @Test
    public void theMenuLinksOpenTheirPages() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        shadowOf(chart.activity).clearNextStartedActivities();

        chart.click(R.id.menu_faq);
        assertEquals("http://127.0.0.1:8089/faq", browsed());
        chart.click(R.id.privacy_link);
        assertEquals("http://127.0.0.1:8089/privacy", browsed());
        chart.click(R.id.terms_of_use_link);
        assertEquals("http://127.0.0.1:8089/terms", browsed());

        chart.click(R.id.menu_send_feedback);
        Intent mail = shadowOf(chart.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("feedback@localhost", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void theMobileDataSwitchKeepsItsSetting() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        String cellular = chart.activity.getString(R.string.download_on_cellular);

        ((CompoundButton) chart.menuRow(cellular).findViewById(R.id.switchView)).performClick();
        assertTrue(new NauticalPreferences(chart.activity).isCellularDownload());

        chart.click(R.id.hide_menu_button);
        ShellSteps.openMenu(chart);
        assertTrue(((CompoundButton) chart.menuRow(cellular).findViewById(R.id.switchView)).isChecked());
    }

    @Test
    public void theAisSwitchTurnsShipsOnAndOffOnTheChart() {
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        String ais = chart.activity.getString(R.string.ais);

        ((CompoundButton) chart.menuRow(ais).findViewById(R.id.switchView)).performClick();
        chart.idle();
        // the switch takes the person back to the chart, where the ship search shows, with the AIS warning
        assertTrue(new NauticalPreferences(chart.activity).isAisEnabled());
        assertEquals(null, chart.fragment(R.id.launcher_fragment_container));
        assertTrue(chart.shown(R.id.ais_suggest_btn));
        assertEquals(chart.activity.getString(R.string.ais_warning_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShellSteps.openMenu(chart);
        ((CompoundButton) chart.menuRow(ais).findViewById(R.id.switchView)).performClick();
        chart.idle();
        assertFalse(new NauticalPreferences(chart.activity).isAisEnabled());
        assertFalse(chart.shown(R.id.ais_suggest_btn));
    }

    /** The page the app last asked the browser to open. */
    private String browsed() {
        Intent view = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
