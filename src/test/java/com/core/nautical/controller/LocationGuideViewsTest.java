package com.core.nautical.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.core.nautical.AppResources;
import com.core.nautical.preferences.NauticalPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Job: the location guide and the safety warning over the chart's splash at a first start without location
 * permission. The warning, acknowledged with "do not show again", stays away from then on; the guide, declined
 * without it, comes back at the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationGuideViewsTest {

    /** Answers as the chart screen does: an acknowledged warning and a declined guide are dismissed. */
    static class ChartAnswers implements LocationGuideViews.GuideCallback {
        LocationGuideViews guide;
        final List<String> heard = new ArrayList<>();

        public void onLocationGuideAnswered(boolean useLocation) {
            heard.add("answered " + useLocation);
            if (!useLocation) {
                guide.dismissLocationGuide();
            }
        }

        public void onWarningAcknowledged() {
            heard.add("acknowledged");
            guide.dismissWarning();
        }

        public void onGuideSkipped() {
            heard.add("skipped");
        }
    }

    private static LocationGuideViews start(ChartAnswers answers, View[] splash) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(AppResources.Layout.activity_map);
        splash[0] = activity.findViewById(AppResources.Id.splash_screen_parent);
        answers.guide = new LocationGuideViews(splash[0], new NauticalPreferences(activity), answers, false);
        return answers.guide;
    }

    @Test
    public void anAcknowledgedWarningStaysAwayAndADeclinedGuideComesBack() {
        ChartAnswers answers = new ChartAnswers();
        View[] splash = new View[1];
        LocationGuideViews first = start(answers, splash);
        assertTrue(first.isLocationGuideVisible());
        assertTrue(first.isWarningVisible());

        ((CheckBox) splash[0].findViewById(AppResources.Id.warning_dont_show)).setChecked(true);
        splash[0].findViewById(AppResources.Id.warning_acknowledge).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(first.isWarningVisible());
        assertTrue(first.isLocationGuideVisible());

        splash[0].findViewById(AppResources.Id.location_guide_reject_btn).performClick();
        assertEquals("[acknowledged, answered false, skipped]", answers.heard.toString());

        LocationGuideViews next = start(new ChartAnswers(), splash);
        assertTrue(next.isLocationGuideVisible());
        assertFalse(next.isWarningVisible());
    }
}
