package com.core.nautical;

/**
 * Hockeyapp crash reporter. Backed by app id in string.xml.
 */
public class CrashReporter {


    /**
     * One shared listener, passed both at start-up and when reporting handled exceptions.
     */
    private static final net.hockeyapp.android.c_2 crashListener = new net.hockeyapp.android.c_2() {
        @Override
        public boolean a() {
            return true;
        }
    };

    /**
     * Requires the application's onCreate to have set the instance.
     */
    static String getHockeyAppId() {
        return NauticalCoreApplication.getInstance().getString(AppResources.StringResources.hockey_app_identifier);
    }

    public static void startHockeyApp() {
        net.hockeyapp.android.b_2.a(NauticalCoreApplication.getInstance(), getHockeyAppId(), crashListener);
    }

    public static void reportException(Throwable throwable) {
        net.hockeyapp.android.d_2.a(throwable, crashListener);
    }

}
