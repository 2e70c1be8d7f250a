// Stand-in for the amplify feedback prompt library (not served by a registry): keeps the settings the app gives it
// and decides whether the feedback prompt is due (always, or by the default rule: installed at least a week ago).
package com.github.stkent.amplify.tracking;

import android.app.Application;
import android.content.pm.PackageManager;

import com.github.stkent.amplify.feedback.EmailContentProvider;
import com.github.stkent.amplify.prompt.CustomLayoutPromptView;

public final class Amplify {
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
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

    public boolean shouldPrompt() {
        if (alwaysShow) return true;
        if (!defaultRules) return false;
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
            promptView.display();
        }
    }
}
