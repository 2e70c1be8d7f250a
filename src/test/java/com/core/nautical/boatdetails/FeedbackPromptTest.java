package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.core.nautical.R;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: the feedback prompt in the chart screen's menu. Once the app has been installed a week, the menu shows the
 * prompt; a person who likes the app goes on to its store page; one who does not writes the feedback mail, and after
 * it the prompt goes away when the menu comes back. Before that week, and once feedback was given, no question shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    /** The chart screen of an app installed that many days ago, its menu open. */
    private void openMenu(int daysInstalled) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysInstalled);
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
    }

    /** The chart screen of an app installed eight days ago, its menu open on the prompt. */
    private CustomLayoutPromptView openDuePrompt() {
        openMenu(8);
        CustomLayoutPromptView prompt = chart.activity.findViewById(R.id.prompt_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertTrue(chart.shown(R.id.amplify_title_text_view));
        return prompt;
    }

    @Test
    public void noQuestionShowsBeforeTheAppIsAWeekOld() {
        openMenu(2);

        assertFalse(chart.shown(R.id.amplify_title_text_view));
        assertFalse(chart.shown(R.id.feedback_close_button));
    }

    @Test
    public void noQuestionShowsOnANewStartAfterTheAppWasRated() {
        openDuePrompt();
        chart.click(R.id.amplify_positive_button); // Yes, then Rate the app
        chart.click(R.id.amplify_positive_button);

        // the app is closed and its process started again
        chart.controller.pause().stop().destroy();
        chart.services.destroy();
        app.onCreate();
        openMenu(8);

        assertFalse(chart.shown(R.id.amplify_title_text_view));
    }

    @Test
    public void aDuePromptIsShownAndGoesOnceFeedbackIsGiven() {
        CustomLayoutPromptView prompt = openDuePrompt();

        chart.click(R.id.amplify_negative_button); // No, then Send feedback
        chart.click(R.id.amplify_positive_button);
        Intent mail = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@localhost", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("User Device: ") && body.contains("App Version: "));
        // the mail app opens over the chart screen, then the person comes back to the menu
        chart.controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void aPersonWhoLikesTheAppIsTakenToItsStorePage() {
        openDuePrompt();

        chart.click(R.id.amplify_positive_button); // Yes, then Rate the app
        chart.click(R.id.amplify_positive_button);

        Intent store = shadowOf(chart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }
}
