/*
 * Sends section views and lead or search actions to Adobe Mobile Analytics. When debugging is on,
 * it also posts each one as a local notification, and tapping that notification opens a text share
 * sheet. Callers configure it through the chained setters and then call start(). start() must come
 * before any tracking call, because it supplies the context and app name used by the labels and
 * notifications. setPreferences must come before start(). The debug flag can later be flipped by a
 * shared preference change whose key matches preferenceKey.
 */
package com.selvimex.analytics;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;

public class AnalyticsLogger {

    private SharedPreferences preferences;

    /**
     * Static, so every logger instance shares the same rotating notification slot counter.
     */
    private static int notificationId = 1;
    private Context context;
    private String appName;
    private boolean debugEnabled;
    private String preferenceKey;

    protected LeadActionFactory factory;

    private String reportSuite;

    private String appVersion;
    private String trackingServer;

    /**
     * Records a screen state labelled "app > product > action", with the product also placed under
     * "screen.section".
     */
    public void trackSection(String productName, String action) {
        HashMap<String, Object> contextData = new HashMap<String, Object>();
        contextData.put("screen.section", productName);
        String label = formatLabel(productName, action);
        showDebugNotification(label + "\n" + contextData);
        Analytics.trackState(label, contextData);
    }

    /**
     * A keyword such as "shoes" is sent as the action "lead.shoes_click".
     */
    public void trackSearch(String keyword) {
        LeadAction leadAction = factory.buildSearchAction(keyword);
        trackAction(leadAction);
    }

    /**
     * A lead event such as "call" is sent as the action "lead.call", with no click suffix.
     */
    public void trackLead(String leadAction) {
        LeadAction action = factory.buildLeadAction(leadAction);
        trackAction(action);
    }

    public AnalyticsLogger setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public AnalyticsLogger setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        return this;
    }

    public AnalyticsLogger setPreferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
        return this;
    }

    public AnalyticsLogger setReportSuite(String reportSuite) {
        this.reportSuite = reportSuite;
        return this;
    }

    public AnalyticsLogger setTrackingServer(String trackingServer) {
        this.trackingServer = trackingServer;
        return this;
    }

    public AnalyticsLogger setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * Without an earlier setPreferences call, preferences is null and this throws
     * NullPointerException. Unregistering first removes any earlier registration of the same
     * listener. Debug logging is read only here, so later preference changes update the
     * notification flag but not Config's logging.
     */
    public void start(Context context, String appName) {
        this.context = context;
        this.appName = appName;
        Config.setContext(context);
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
        Config.setDebugLogging(debugEnabled);
    }

    public AnalyticsLogger(LeadActionFactory factory) {
        this.factory = factory;
    }

    public AnalyticsLogger() {
        this.factory = new LeadActionFactory();
    }

    public void trackActivity(Activity activity) {
        Config.collectLifecycleData(activity);
    }

    public void trackAppStart() {
        Config.pauseCollectingLifecycleData();
    }

    /**
     * With appName "Shop" this turns ("Cars", "View") into "Shop > Cars > View". If start() has
     * not run yet, the first part reads "null".
     */
    protected String formatLabel(String productName, String action) {
        return String.format("%s > %s > %s", appName, productName, action);
    }

    /**
     * A null action, such as the mapper returns for null lead data, is dropped silently. In debug
     * mode it fails loudly instead.
     */
    protected void trackAction(LeadAction action) {
        if (action == null) {
            if(debugEnabled) {
                throw new AssertionError("actionToLog is null");
            }
            return;
        }
        showDebugNotification(action.toString());

        Analytics.trackAction(action.getAction(), action.getData());
    }

    protected void showDebugNotification(String message) {
        if(debugEnabled) {
            // The counter starts at 1 and cycles 2, 3, 4, 0, 1, so a newer message reuses and
            // replaces the notification with the same id.
            notificationId = (notificationId + 1) % 5; //Only 5 notification slots
            // Needs the context set by start(). Because the request code equals the slot id, each
            // slot has its own PendingIntent, and FLAG_UPDATE_CURRENT replaces that slot's share
            // text.
            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(message)
                    .setContentText(message)
                    .setSmallIcon(android.R.drawable.ic_notification_clear_all)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(createPendingIntent(message, notificationId, context))
                    .build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notification);
        }
    }

    private void updateDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    private Intent createShareIntent(String message, Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        return sendIntent;
    }

    private PendingIntent createPendingIntent(String message, int requestId, Context context) {
        return PendingIntent.getActivity(context, requestId, createShareIntent(message, context), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Kept in a field because SharedPreferences does not hold listeners strongly. The key is
     * matched case-insensitively, a missing value reads as false, and a null preferenceKey ignores
     * every change.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if(preferenceKey != null && preferenceKey.equalsIgnoreCase(key)) {
                updateDebugEnabled(sharedPreferences.getBoolean(key, false));
            }
        }
    };
}
