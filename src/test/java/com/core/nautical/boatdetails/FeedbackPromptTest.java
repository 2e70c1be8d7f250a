package com.core.nautical.boatdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.core.nautical.AppResources;
import com.core.nautical.tracking.UsageTracker;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;
import com.github.stkent.amplify.tracking.Amplify;
import com.github.stkent.amplify.tracking.PromptViewEvent;
import com.selvimex.analytics.AnalyticsLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPromptTest {

    @Test
    public void aDuePromptIsShownAndTrackedAndACriticalMailCountsAsFeedbackGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // as the application's start configures it
        Amplify.initSharedInstance(app).setPackageName(app.getPackageName()).setAlwaysShow(false).applyAllDefaultRules();
        final List<String> leads = new ArrayList<>();
        UsageTracker tracker = new UsageTracker(new AnalyticsLogger() {
            @Override
            public void trackLead(String leadAction) {
                leads.add(leadAction);
            }
        });
        CustomLayoutPromptView promptView = new CustomLayoutPromptView(app, null);
        ImageView close = new ImageView(app);
        close.setId(AppResources.Id.feedback_close_button);
        promptView.addView(close);
        promptView.setVisibility(View.GONE);
        FeedbackPrompt prompt = new FeedbackPrompt(app, promptView, false, false, tracker);

        prompt.show();

        assertEquals(View.VISIBLE, promptView.getVisibility());
        assertTrue(prompt.isPromptShown());
        assertFalse(prompt.isFeedbackGiven());
        assertTrue(leads.get(0).contains("feedback_request_displayed"));

        promptView.notifyEvent(PromptViewEvent.USER_INDICATED_CRITICAL_OPINION);
        assertFalse(prompt.isFeedbackGiven());
        promptView.notifyEvent(PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK);

        assertTrue(prompt.isFeedbackGiven());
        assertTrue(leads.get(leads.size() - 1).contains("feedback_send_mail"));
    }
}
