/*
 * Starts app-wide services when the process starts and exposes the instance and build flags
 * through static methods. onCreate sets the static instance first and injects the analytics,
 * settings and plotter builder provider. Only then does it start crash reporting, Firebase,
 * Amplify, Fresco, time zone data, network change listening and analytics, since several of these
 * read the instance or injected fields. Static helpers such as isDebug, isProd and getAppContext
 * dereference the instance and fail before onCreate has run. The dependency graph and the plotter
 * component are built lazily and kept until resetPlotterComponent drops the latter.
 */
package com.core.nautical;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.core.nautical.dialog.FeedbackDeviceInfo;
import com.core.nautical.di.providers.AppComponentImpl;
import com.core.nautical.di.providers.NauticalInjector;
import com.core.nautical.plotter.injection.PlotterComponent;
import com.core.nautical.plotter.injection.PlotterModule;
import com.core.nautical.util.ResourceHelper;
import com.selvimex.analytics.AnalyticsLogger;
import com.selvimex.core.android.launcher.settings.DeveloperSettings;
import com.selvimex.core.android.network.receiver.NetworkChangeReceiver;
import com.selvimex.core.android.util.log.DebugLog;
import app.storage.RecencyTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import javax.inject.Provider;

/**
 * App instance. Common app logic goes here.
 */
public abstract class NauticalCoreApplication extends MultiDexApplication {
    private static NauticalCoreApplication instance;
    private static int unusedCount = 0;

    /**
     * Read from boolean resources on the first call and kept for the life of the process.
     */
    private static Boolean isDebugCache;
    private static Boolean isProdCache;

    AnalyticsLogger analytics;

    DeveloperSettings settings;

    Provider<PlotterComponent.Builder> plotterProvider;

    private NauticalInjector appComponent;

    private PlotterComponent plotterComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first, because CrashReporter.getHockeyAppId and the static helpers below read
        // this instance.
        instance = this;

        // Fills analytics, settings and plotterProvider; the analytics setup below and
        // getPlotterComponent dereference them.
        getAppComponent().inject(this);

        CrashReporter.startHockeyApp();

        FirebaseApp.initializeApp(this);

        com.github.stkent.amplify.tracking.Amplify.initSharedInstance(this)
                .setFeedbackEmailAddress(getString(R.string.amplify_feedback_email_address))
                .setPackageName(getPackageName())
                .setFeedbackEmailContentProvider(new FeedbackDeviceInfo(getApplicationContext()))
                .setAlwaysShow(false)
                .applyAllDefaultRules();

        // Debug logging is enabled in non-production builds.
        DebugLog.setEnabled(!isProd());

        Fresco.initialize(this);
        com.jakewharton.threetenabp.AndroidThreeTen.init(this);

        clearBadgeCount();

        RecencyTracker.init(getApplicationContext());
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        analytics
                .setTrackingServer(ResourceHelper.getStringRes(R.string.sitecatalyst_tracking_rsid))
                .setAppVersion(ResourceHelper.getStringRes(R.string.sitecatalyst_debug_tracking))
                .setPreferences(settings.getPrefs()).setPreferenceKey(ResourceHelper.getStringRes(
                        R.string.dev_setting_show_sitecat_debug_info))
                .setReportSuite(ResourceHelper.getStringRes(R.string.dev_setting_debug_mode))
                .setDebugEnabled(settings.isSitecatDebugInfoEnabled())
                .start(getApplicationContext(), ResourceHelper.getStringRes(R.string.sitecat_app_name));

        // Track app start for activities (screen impressions) to site catalyst
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            // Each resume reports the shown activity to analytics, and each pause calls
            // trackAppStart.
            @Override
            public void onActivityResumed(Activity activity) {
                analytics.trackActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                analytics.trackAppStart();
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }
        });

        // Firebase accepts this setting only before the database instance is otherwise used; a
        // later call throws.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    /**
     * Resets the launcher badge count for this package through a badge content provider. Where
     * that provider is missing the call throws, and any throwable is swallowed so start-up
     * continues.
     */
    private void clearBadgeCount() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("badgecount", 0);
            getContentResolver().update(Uri.parse("content://com.sec.badge/apps"), cv, "package=?",
                                        new String[] {this.getPackageName() });
        } catch (Throwable t) {
            // Ignore
        }

    }

    public static NauticalCoreApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Throws a NullPointerException when called before onCreate sets the instance; isProd behaves
     * the same.
     */
    public static boolean isDebug() {
        if (isDebugCache == null) {
            isDebugCache = instance.getResources().getBoolean(R.bool.is_debug);
        }
        return isDebugCache;
    }

    /**
     * Crash reports are registered in onCreate, so they can be sent once the instance is set.
     */
    public static boolean isCrashReportingEnabled() {
        return instance != null;
    }

    public static boolean isProd() {
        if (isProdCache == null) {
            isProdCache = instance.getResources().getBoolean(R.bool.is_prod);
        }
        return isProdCache;
    }

    /**
     * Built on first use; onCreate calls this before anything else reads the graph.
     */
    public NauticalInjector getAppComponent() {
        if (appComponent == null) {
            appComponent = AppComponentImpl.newBuilder().build();
        }
        return appComponent;
    }

    /**
     * Built from the injected builder provider on the first call, so injection must have run.
     * After resetPlotterComponent, the next call builds a new component with a fresh
     * PlotterModule.
     */
    public PlotterComponent getPlotterComponent() {
        if (plotterComponent == null) {
            plotterComponent = plotterProvider.get().setModule(new PlotterModule()).build();
        }
        return plotterComponent;
    }

    public void resetPlotterComponent() {
        plotterComponent = null;
    }
}
