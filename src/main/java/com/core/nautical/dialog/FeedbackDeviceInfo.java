/*
 * Collects device and account details once, when the object is built, and formats them as a
 * plain-text header for feedback emails. The constructor runs every collector before any
 * formatting happens. buildDeviceInfo then only reads the stored fields, so a later sign-in shows
 * up only in a new instance.
 */
package com.core.nautical.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.core.nautical.subscription.SubscriptionTier;
import com.github.stkent.amplify.feedback.FeedbackType;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.apache.commons.lang3.StringUtils;

public class FeedbackDeviceInfo extends com.github.stkent.amplify.feedback.EmailContentProvider {
    private String deviceModel;
    private String appVersion;
    private String androidVersion;
    private String userId, appType;

    public FeedbackDeviceInfo(Context context) {
        init(context);
    }

    private void init(final Context context) {
        collectDeviceModel();
        collectAppVersion(context);
        collectAndroidVersion();
        collectAppType(context);
        collectUserId();
    }

    /**
     * If the model already begins with the manufacturer, the model is used alone; otherwise the
     * two are joined. Only the first letter is upper-cased, so manufacturer "acme" with model "X1"
     * gives "Acme X1".
     */
    private void collectDeviceModel() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        deviceModel = StringUtils.capitalize(model.startsWith(manufacturer)
                ? model
                : manufacturer + " " + model);
    }

    /**
     * Falls back to a fixed version string when the package manager cannot find this app's own
     * package.
     */
    private void collectAppVersion(final Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "5.0.0.39";
        }
    }

    /**
     * For example, release "9" with SDK level 28 gives "9 (API: 28)".
     */
    private void collectAndroidVersion() {
        androidVersion = String.format("%s (API: %s)", Build.VERSION.RELEASE, Build.VERSION.SDK_INT);
    }

    private void collectAppType(final Context context) {
        appType = new SubscriptionTier().getSubscriptionTier(context);
    }

    /**
     * userId stays null when nobody is signed in, and buildDeviceInfo then leaves out the user
     * line.
     */
    private void collectUserId() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user != null) {
            userId = user.getUid();
        }
    }

    /**
     * The feedback type is ignored, so every kind of feedback gets the same block.
     */
    @Override
    public String getDeviceInformation(FeedbackType feedbackType) {
        return buildDeviceInfo();
    }

    /**
     * Each line ends with a newline, and a dashed rule plus a blank line closes the block so it
     * stands apart from the text that follows it.
     */
    public String buildDeviceInfo() {
        String deviceInfo = "User Device: " + deviceModel + "\n" +
                "App Version: " + appVersion + "\n" +
                "Android Version: " + androidVersion + "\n" +
                "Application type: " + appType + "\n";

        if (StringUtils.isNotEmpty(userId)) {
            deviceInfo += "User id: " + userId + "\n";
        }

        deviceInfo += "---------------------\n\n";

        return deviceInfo;
    }
}
