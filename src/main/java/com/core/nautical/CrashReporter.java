/*
 * Registers HockeyApp crash reporting with a listener that uploads crash reports without asking,
 * and saves caught exceptions through the same listener. Both read the application singleton, so
 * NauticalCoreApplication.onCreate must have set its instance first.
 */
package com.core.nautical;

/**
 * Hockeyapp crash reporter. Backed by app id in string.xml.
 */
public class CrashReporter {


    private static final net.hockeyapp.android.CrashManagerListener crashListener = new net.hockeyapp.android.CrashManagerListener() {
        @Override
        public boolean shouldAutoUploadCrashes() {
            return true;
        }
    };

    static String getHockeyAppId() {
        return NauticalCoreApplication.getInstance().getString(R.string.hockey_app_identifier);
    }

    public static void startHockeyApp() {
        net.hockeyapp.android.CrashManager.register(NauticalCoreApplication.getInstance(), getHockeyAppId(), crashListener);
    }

    public static void reportException(Throwable throwable) {
        net.hockeyapp.android.ExceptionHandler.saveException(throwable, Thread.currentThread(), crashListener);
    }

}
