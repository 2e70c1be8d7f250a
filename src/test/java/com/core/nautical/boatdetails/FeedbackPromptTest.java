package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.core.nautical.AppResources;
import com.core.nautical.testing.ChartScreen;
import com.core.nautical.testing.ShellSteps;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;
import com.github.stkent.amplify.tracking.PromptViewEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Job: the feedback prompt in the chart screen's menu. Once the app has been installed a week, the menu shows the
 * prompt; after the person has sent critical feedback by mail, the prompt goes away when the menu comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

    private ChartScreen chart;

    @After
    public void tearDown() {
        chart.services.destroy();
    }

    @Test
    public void aDuePromptIsShownAndGoesOnceFeedbackIsGiven() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        chart = ChartScreen.start();
        ShellSteps.openMenu(chart);
        CustomLayoutPromptView prompt = chart.activity.findViewById(AppResources.Id.prompt_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        prompt.notifyEvent(PromptViewEvent.USER_INDICATED_CRITICAL_OPINION);
        prompt.notifyEvent(PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK);
        // the mail app opens over the chart screen, then the person comes back to the menu
        chart.controller.pause().stop().restart().resume();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(View.GONE, prompt.getVisibility());
    }
}
