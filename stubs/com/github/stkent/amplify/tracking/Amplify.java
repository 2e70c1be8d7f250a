// Stand-in for the amplify feedback prompt library (not served by a registry): keeps the settings the app gives it
// and decides whether the feedback prompt is due (always, or by the default rules: installed at least a week ago and
// no feedback given yet). The feedback a person gave in a displayed prompt is kept in the app's shared preferences.
package com.github.stkent.amplify.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.github.stkent.amplify.feedback.EmailContentProvider;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;

public final class Amplify {
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    private static final String PREFERENCES = "amplify";
    private static Amplify sharedInstance;

    private final Application application;
    private String feedbackEmailAddress;
    private String packageName;
    private EmailContentProvider emailContentProvider;
    private boolean alwaysShow;
    private boolean defaultRules;

    private Amplify(Application application) {
        this.application = application;
    }

    public static Amplify initSharedInstance(Application application) {
        sharedInstance = new Amplify(application);
        return sharedInstance;
    }

    public static Amplify getSharedInstance() {
        return sharedInstance;
    }

    public Amplify setFeedbackEmailAddress(String address) {
        feedbackEmailAddress = address;
        return this;
    }

    public Amplify setPackageName(String name) {
        packageName = name;
        return this;
    }

    public Amplify setFeedbackEmailContentProvider(EmailContentProvider provider) {
        emailContentProvider = provider;
        return this;
    }

    public Amplify setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Amplify applyAllDefaultRules() {
        defaultRules = true;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFeedbackEmailAddress() {
        return feedbackEmailAddress;
    }

    public EmailContentProvider getFeedbackEmailContentProvider() {
        return emailContentProvider;
    }

    /**
     * The library's default rules check more than the install age and given feedback tested here,
     * such as whether the Google Play Store is installed.
     */
    public boolean shouldPrompt() {
        if (alwaysShow) return true;
        if (!defaultRules) return false;
        SharedPreferences events = application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (events.getBoolean(PromptViewEvent.USER_GAVE_POSITIVE_FEEDBACK.getTrackingKey(), false)
                || events.getBoolean(PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK.getTrackingKey(), false)) {
            return false;
        }
        try {
            long installed = application.getPackageManager()
                    .getPackageInfo(packageName != null ? packageName : application.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed >= WEEK_MS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void promptIfReady(CustomLayoutPromptView promptView) {
        if (shouldPrompt()) {
            promptView.addPromptEventListener(event -> {
                if (event == PromptViewEvent.USER_GAVE_POSITIVE_FEEDBACK || event == PromptViewEvent.USER_GAVE_CRITICAL_FEEDBACK) {
                    application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                            .putBoolean(event.getTrackingKey(), true).apply();
                }
            });
            promptView.display();
        }
    }
}
